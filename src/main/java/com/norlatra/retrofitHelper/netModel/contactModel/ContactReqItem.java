package com.norlatra.retrofitHelper.netModel.contactModel;

import com.norlatra.retrofitHelper.netModel.calendarModel.UploadItem;

/**
 * One contact sent to the sync service.
 */
public class ContactReqItem extends UploadItem<ContactCnt> {
}
