/*
 * Stand-in for the device's job scheduler under Robolectric, whose own one keeps no enqueued
 * work. It keeps the work that the app enqueues, and runWork() hands each piece to its service's
 * work handler, as the system's job service engine does.
 */
package device;

import android.app.Application;
import android.app.JobSchedulerImpl;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JobSchedulerStandIn extends JobSchedulerImpl {

    private final List<JobInfo> jobs = new ArrayList<>();
    private final List<JobWorkItem> work = new ArrayList<>();

    private JobSchedulerStandIn(Context context) {
        super(context, null);
    }

    /** Puts the stand-in in the place of the device's job scheduler. */
    public static JobSchedulerStandIn install(Application application) {
        JobSchedulerStandIn scheduler = new JobSchedulerStandIn(application);
        ShadowContextImpl context = Shadow.extract(application.getBaseContext());
        context.setSystemService(Context.JOB_SCHEDULER_SERVICE, scheduler);
        // JobIntentService keeps its enqueuers, with the scheduler they were made with, for the
        // whole process: the earlier ones are let go so that new work reaches this one.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(JobIntentService.class, "sClassWorkEnqueuer")).clear();
        return scheduler;
    }

    /** Runs the enqueued work in order, then what its services posted to the main thread. */
    public void runWork() throws Exception {
        while (!work.isEmpty()) {
            JobInfo job = jobs.remove(0);
            Intent intent = work.remove(0).getIntent();
            Service service = Robolectric.setupService(Class.forName(job.getService().getClassName()).asSubclass(Service.class));
            for (Class<?> type = service.getClass(); type != null; type = type.getSuperclass()) {
                try {
                    Method handler = type.getDeclaredMethod("onHandleWork", Intent.class);
                    handler.setAccessible(true);
                    handler.invoke(service, intent);
                    break;
                } catch (NoSuchMethodException e) {
                    // the work handler is further up
                }
            }
            service.onDestroy();
        }
        ShadowLooper.idleMainLooper();
    }

    @Override
    public int schedule(JobInfo job) {
        return RESULT_SUCCESS;
    }

    @Override
    public int enqueue(JobInfo job, JobWorkItem item) {
        jobs.add(job);
        work.add(item);
        return RESULT_SUCCESS;
    }

    @Override
    public int scheduleAsPackage(JobInfo job, String packageName, int userId, String tag) {
        return RESULT_SUCCESS;
    }

    @Override
    public void cancel(int jobId) {
    }

    @Override
    public void cancelAll() {
    }

    @Override
    public List<JobInfo> getAllPendingJobs() {
        return new ArrayList<>(jobs);
    }

    @Override
    public JobInfo getPendingJob(int jobId) {
        for (JobInfo job : jobs) {
            if (job.getId() == jobId) {
                return job;
            }
        }
        return null;
    }
}
