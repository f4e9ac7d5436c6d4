/*
 * Shows a confirmation with a title and message from its arguments that cannot be cancelled. The
 * user's choice goes back to the host through ICallback, together with the folder name, type and
 * position the dialog was given. onAttach records the host as the context and, if it implements
 * ICallback, as the callback. onCreateDialog then reads the five argument values and builds the
 * dialog. The caller must set the arguments bundle before the dialog is shown; a missing int key
 * reads as 0.
 */
package com.norlatra.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norlatra.R;

public class SelectableAlertEmpty extends DialogFragment {

	public static final String TAG = "com.norlatra.Dialogs.SelectableAlertEmpty";
	public static final String ARGS_TITLE = "title";
	public static final String ARGS_INFO = "info";
	public static final String ARGS_FOLDER_NAME = "folderName";
	public static final String ARGS_TYPE = "type";
	public static final String ARGS_POSITION = "position";

	/**
	 * The host from onAttach, used as the builder context. It is set before onCreateDialog runs.
	 */
	private Context mContext;
	private String mTitle;
	private String mInfo;
	private String mFolderName;
	/**
	 * Set only when the attached host implements ICallback; otherwise it stays null.
	 */
	private ICallback mCallback;

	private int mType = 0;
	private int mPosition = 0;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mTitle = getArguments().getString(ARGS_TITLE);
		mInfo = getArguments().getString(ARGS_INFO);
		mFolderName = getArguments().getString(ARGS_FOLDER_NAME);
		mType = getArguments().getInt(ARGS_TYPE);
		mPosition = getArguments().getInt(ARGS_POSITION);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppTheme_AlertDialogStyleMy);
		// With cancelling off, the back key and outside taps do not close the dialog, so the user
		// has to pick a button.
		setCancelable(false);
		builder.setTitle(mTitle);
		builder.setMessage(mInfo);
		builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The positive button dismisses first and then reports. The negative button below
				// reports first and then dismisses.
				SelectableAlertEmpty.this.dismiss();
				mCallback.alertEmptyPositiveButton(mFolderName, mType, mPosition);
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mCallback.alertEmptyNegativeButton(mFolderName, mType, mPosition);
				SelectableAlertEmpty.this.dismiss();
			}
		});

		return builder.create();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		mContext = context;
		if (context instanceof ICallback)
			mCallback = (ICallback) context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mContext = activity;
		if (activity instanceof ICallback)
			mCallback = (ICallback) activity;
	}

	/**
	 * Each method gets back the folder name, type and position exactly as they were read from the
	 * arguments.
	 */
	public interface ICallback{

		public void alertEmptyPositiveButton(String folderName, int typeId, int position);
		public void alertEmptyNegativeButton(String folderName, int typeId, int position);
	}
}
