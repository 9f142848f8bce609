/*
 * Runs server tasks on the handler's looper, mapping each message's what code to a registered Task
 * class. registerTasks has to run before messages arrive, because handleMessage creates a fresh
 * instance of the mapped class for each message. That instance gets the current license, then
 * begin, then runTask. runTask builds a ServerRequest through RequestFactory and sends the task
 * either directly or, for tasks with an id, through processResponse. Failures before sending
 * report null to onResult.
 */
package com.ixvozo.toolkit.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixvozo.toolkit.logging.Logger;
import com.ixvozo.toolkit.license.LicenseInfo;
import com.ixvozo.toolkit.uid.DeviceIdProvider;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskHandler extends Handler {

    private Context context;
    private LicenseInfo license = null;
    private int appKey;
    /**
     * Keys are Integer task types and values are Task classes; a class registered later with the
     * same type replaces the earlier one.
     */
    private Map tasks;

    public TaskHandler(Context context, LicenseInfo license, int appKey, Looper runningLooper) {
        super(runningLooper);
        this.context = context;
        this.license = license;
        this.appKey = appKey;
        tasks = new HashMap();
    }

    public void setLicense(LicenseInfo license) {
        this.license = license;
    }

    public void registerTasks(List clsTasks)
    {
        for(Class cls : (List<Class>) clsTasks)
        {
            try
            {
                // Each class is instantiated once only to read its type, so it needs a public
                // no-argument constructor; classes that fail are logged and left out.
                Task task = (Task) cls.newInstance();
                tasks.put(Integer.valueOf(task.getTaskType()), cls);
            }
            catch(Exception e)
            {
                Logger.logException(e);
            }
        }
    }


    @Override
    public void handleMessage(Message msg) {
        try {
            int id = msg.what;
            // An unregistered what leaves cls null, so newInstance throws and the message ends
            // with only a log entry.
            Class cls = (Class) tasks.get(Integer.valueOf(id));
            Task task = (Task) cls.newInstance();
            task.setLicense(license);
            task.begin(context, msg);
            runTask(task);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    private void runTask(Task task)
    {
        // Without a device id nothing is sent and the task gets a null result.
        String deviceId = DeviceIdProvider.getDeviceId(context);
        if(deviceId == null)
        {
            Logger.log("no id");
            task.onResult(context, null);
        }
        else
        {
            RequestFactory factory;
            ServerRequest req;
            try
            {
                factory = new RequestFactory(context);
                req = factory.createRequest(license, appKey, deviceId);
            }
            catch(URISyntaxException e)
            {
                Logger.logException(e);
                task.onResult(context, null);
                return;
            }
            catch(Exception e)
            {
                Logger.logException(e);
                task.onResult(context, null);
                return;
            }
            catch(Throwable e)
            {
                // Throwables that are not Exceptions also end the task with null, but are not
                // logged.
                task.onResult(context, null);
                return;
            }
            if(req == null)
            {
                task.onResult(context, null);
                return;
            }

            // Order matters: no network gives null, a task id other than -1 takes the payload
            // path, and otherwise the task is sent directly. If canSend is false or getEndpoint is
            // null, onResult is not called.
            if(!ServerConfig.isNetworkAvailable(context))
                task.onResult(context, null);
            else
            if(task.getTaskId() != -1)
                processResponse(task, deviceId);
            else
            if(task.canSend(context))
            {
                try
                {
                    if(task.getEndpoint() != null)
                    {
                        // Anonymous tasks send "anon" instead of the device id.
                        Object obj = req.execute(context, task.getTaskName(), task.getEndpoint(), task.args, task.params, task.isAnonymous() ? "anon" : deviceId, task.file);
                        if(obj != null)
                            task.onResult(context, obj);
                        else
                            task.onResult(context, null);
                    }
                }
                catch(Exception e)
                {
                    task.onResult(context, null);
                }
            }
        }
    }

    /**
     * Merges the task's jsonData into a status object and its jsonExtra under the task id, then
     * sends both with ConfigPayloadBuilder and maps the returned status to callbacks. release runs
     * when prepare fails and after the status is handled.
     */
    private void processResponse(Task task, String deviceId)
    {
        boolean isOk;
        JSONArray ids;
        JSONObject jstatus;
        JSONObject jextra;
        JSONArray skipBecause;
        Object resp;
        ConfigPayloadBuilder builder;
        isOk = false;
        ids = new JSONArray();
        jstatus = new JSONObject();
        jextra = new JSONObject();
        skipBecause = new JSONArray();
        if(!task.prepare(context, skipBecause))
        {
            task.release();
            return;
        }

        ids.put(task.getTaskId());
        if(task.jsonData == null) {
            isOk = true;
        }
        else
        {
            Iterator it = task.jsonData.keys();
            while(it.hasNext())
            {
                String key = (String)it.next();
                try
                {
                    // A key that fails to copy is logged and skipped; the rest are still sent.
                    jstatus.put(key, task.jsonData.get(key));

                }
                catch (JSONException e)
                {
                    Logger.logException(e);

                }
            }
            isOk = true;

        }
        if(task.jsonExtra == null) {
            isOk = true;
        }else
            {
                try
                {
                    // Extra data is keyed by the task id as a string, e.g. id 7 becomes "7".
                    jextra.put(String.valueOf(task.getTaskId()), task.jsonExtra);
                    isOk = true;
                }
                catch (JSONException e)
                {
                    Logger.logException(e);
                    isOk = true;
                }
            }


        // Each branch above leaves isOk true, so the payload is sent whenever prepare succeeds.
        if(!isOk) {
            return;
        }
        builder = new ConfigPayloadBuilder();
        int status = builder.send(context, jstatus, ids, jextra, deviceId);
        JSONObject response = builder.getResponse();
        try
        {
            // Status 0 looks up the task id in the response, and a missing entry calls onNoData
            // and then onResult with null. Statuses 1 and 2 report null, 3 calls only onNoData,
            // and any other status calls neither.
            switch(status)
            {
            case 0:
                resp = response.opt(String.valueOf(task.getTaskId()));
                if(resp == null){
                    task.onNoData(context);
                }
                task.onResult(context, resp);
                break;
            case 1:
            case 2:
                task.onResult(context, null);
                break;
            case 3:
                task.onNoData(context);
                break;
            }
        }
        catch(Exception e)
        {
            task.onResult(context, null);
        }
        finally
        {
            task.release();
        }
    }
}
