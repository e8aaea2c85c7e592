/*
 * Provides a broadcast receiver base whose launchOnBoot starts a background thread that brings the
 * app's launcher activity to the front once the network is up. The thread resolves the package
 * name and launch intent in its constructor. In run it checks those and the ActivityManager, polls
 * connectivity every two seconds, and scans running tasks for one whose top or base activity
 * belongs to this package. If no such task is found it starts the launch intent in a new task, and
 * either way the loop then ends.
 */
package com.quavivex.app.common.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import core.toolkit.common.util.NetworkChecker;
import core.toolkit.common.util.StringUtils;
import core.toolkit.common.util.ToastUtils;

import java.util.List;

import org.apache.log4j.Logger;

public abstract class BaseReceiver extends BroadcastReceiver {

    public BaseReceiver() {
        new Handler(Looper.getMainLooper());
    }

    /**
     * Returns at once; the checks and the launch happen on the new thread, so the caller is not
     * blocked while it waits for a network.
     */
    public void launchOnBoot(Context context){
        new BootThread(context).start();
    }

    static class BootThread extends Thread{
        protected final Logger logger = Logger.getLogger(BootThread.class);
        private Context context;
        private String packageName;
        private Intent launchIntent;

        /**
         * Both outcomes of a connected pass set this to true, so the loop ends on the first pass
         * that finds a network; until then only an interrupt stops it.
         */
        boolean finished = false;


        BootThread(Context context) {
            this.context = context;
            this.packageName = context.getPackageName();
            // getLaunchIntentForPackage returns null when the package has no launcher entry, and
            // run checks for that before any use.
            this.launchIntent=context.getPackageManager().getLaunchIntentForPackage(packageName);


        }

        @Override
        public void run(){
            try{
                logger.debug(">>>>boot run");

                if(StringUtils.isEmpty(packageName)){
                    logger.error(">>>>find app package name fail");
                    ToastUtils.show("find app package name fail");
                    return;
                }
                //没有可用的启动入口，无法启动应用
                if(launchIntent == null
                        || launchIntent.getComponent() ==null
                        ||StringUtils.isEmpty(launchIntent.getComponent().getClassName())){
                    logger.error(">>>>find launch intent  fail");
                    ToastUtils.show("find launch intent  fail");
                    return;
                }
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager == null){
                    logger.error(">>>>ActivityManager is null");
                    ToastUtils.show("ActivityManager is null");
                    return;
                }
                while (!finished && !isInterrupted()){
                    //检查网络状态，无网络时等待后重试
                    logger.debug(">>>>检查网络状态");
                    if(!NetworkChecker.isConnected()){
                        // sleep throws InterruptedException if the thread is interrupted; the
                        // outer catch then logs it and the thread ends without retrying.
                        sleep(2000);
                    logger.debug(">>>>无网络连接");
                        continue;
                    }
                    // Only the first 30 tasks returned are examined, and the app counts as running
                    // if either end of any task's back stack is one of its activities.
                    List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(30);

                    boolean isActive=false;
                    for(ActivityManager.RunningTaskInfo taskInfo:runningTasks){
                        if(taskInfo.topActivity!=null && taskInfo.topActivity.getPackageName().equals(packageName)){
                            isActive=true;
                            break;
                        }
                        if(taskInfo.baseActivity!=null && taskInfo.baseActivity.getPackageName().equals(packageName)){
                            isActive=true;
                            break;
                        }
                    }
                    if(!isActive && launchIntent != null){
                        logger.debug(">>>>开始启动app");
                        // FLAG_ACTIVITY_NEW_TASK is needed because this context need not be an
                        // Activity, and starting an activity from a non-Activity context requires
                        // a new task.
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launchIntent);

                        finished=true;
                    }else{
                        finished =true;
                        logger.debug(">>>>app已经启动");
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                logger.error(e.getMessage());
            }
        }
    }



}
