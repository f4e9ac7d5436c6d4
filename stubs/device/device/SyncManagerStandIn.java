/*
 * Stand-in for the system's sync manager, which Robolectric, the app's host here, does not have:
 * ContentResolver.requestSync only records the request. This runs each recorded request the way
 * the system does: it binds the sync service that the app's manifest declares for the authority
 * and account type, and starts the sync through the adapter's binder. It also keeps the sync
 * status listeners that the app adds, and tells them after each pass, when syncs have ended or
 * a cancelled request left nothing to run.
 */
package device;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IContentService;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.ISyncStatusObserver;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Process;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class SyncManagerStandIn {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private static final String SYNC_ADAPTER = "android.content.SyncAdapter";

    private static final List<ISyncStatusObserver> observers = new CopyOnWriteArrayList<>();

    private SyncManagerStandIn() {
    }

    /**
     * Takes the place of the system's content service for the sync status listeners.
     */
    public static void install() {
        observers.clear();
        Object service = Proxy.newProxyInstance(IContentService.class.getClassLoader(), new Class<?>[]{IContentService.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("addStatusChangeListener")) {
                        observers.add((ISyncStatusObserver) args[1]);
                    } else if (method.getName().equals("removeStatusChangeListener")) {
                        observers.remove(args[0]);
                    } else if (method.getReturnType() == boolean.class) {
                        return false;
                    } else if (method.getReturnType() == int.class) {
                        return 0;
                    }
                    return null;
                });
        ReflectionHelpers.setStaticField(ContentResolver.class, "sContentService", service);
    }

    /**
     * Runs every sync the app requested and that has not run yet; gives their results.
     */
    public static List<SyncResult> runRequestedSyncs(Context context) throws Exception {
        List<SyncResult> results = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(SYNC_ADAPTER).setPackage(context.getPackageName());
        for (ResolveInfo info : packageManager.queryIntentServices(intent, PackageManager.GET_META_DATA)) {
            XmlResourceParser parser = info.serviceInfo.loadXmlMetaData(packageManager, SYNC_ADAPTER);
            while (parser.next() != XmlResourceParser.START_TAG) {
                // up to the sync-adapter element
            }
            String authority = attribute(context, parser, "contentAuthority");
            String accountType = attribute(context, parser, "accountType");
            for (Account account : AccountManager.get(context).getAccountsByType(accountType)) {
                ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, authority);
                if (status != null && status.syncRequests > 0) {
                    Class<? extends Service> serviceClass = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
                    results.add(sync(serviceClass, account, authority, status.syncExtras));
                    status.syncRequests = 0;
                }
            }
        }
        // the system tells of every change of sync state, a cancelled request included
        for (ISyncStatusObserver observer : observers) {
            observer.onStatusChanged(ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE);
        }
        return results;
    }

    private static String attribute(Context context, XmlResourceParser parser, String name) {
        int resource = parser.getAttributeResourceValue(ANDROID, name, 0);
        return resource != 0 ? context.getString(resource) : parser.getAttributeValue(ANDROID, name);
    }

    /**
     * Binds the sync service and runs one sync through its adapter, waiting for it to finish.
     */
    public static SyncResult sync(Class<? extends Service> serviceClass, Account account, String authority, Bundle extras)
            throws Exception {
        Service service = Robolectric.setupService(serviceClass);
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(service.onBind(new Intent(SYNC_ADAPTER)));
        CountDownLatch finished = new CountDownLatch(1);
        SyncResult[] result = new SyncResult[1];
        // the adapter takes sync requests from the system only
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        try {
            adapter.startSync(new ISyncContext.Stub() {
                @Override
                public void sendHeartbeat() {
                }

                @Override
                public void onFinished(SyncResult syncResult) {
                    result[0] = syncResult;
                    finished.countDown();
                }
            }, authority, account, extras == null ? new Bundle() : extras);
        } finally {
            ShadowBinder.setCallingUid(Process.myUid());
        }
        if (!finished.await(2, TimeUnit.MINUTES)) {
            throw new IllegalStateException("sync of " + authority + " did not finish");
        }
        return result[0];
    }

    /** The extras of a manual sync, as the settings screen sends them. */
    public static Bundle manualExtras() {
        Bundle extras = new Bundle();
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        return extras;
    }
}
