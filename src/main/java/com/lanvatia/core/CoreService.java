/*
 * Coordinates an Android SDK for audio recording with scoring, synthesis and replay, and also
 * handles activation, serial-number and device-id lookup, Chinese-to-pinyin conversion and remote
 * log settings. initCore has to run first: it stores the Application that the network, receiver
 * and log-config code read, and it hands engine loading to a background task. Each start method
 * checks its arguments, wraps the request in an Assignment and offers it to a one-slot queue. The
 * matching task goes to the shared cached thread pool only if that slot was free; otherwise the
 * listener gets an error. pollAssignment empties the slot again, so at most one assignment is held
 * at a time. Cross-call state (chosen recorder, last launch parameter and token, serial number)
 * lives in public fields.
 */
package com.lanvatia.core;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.lanvatia.AIConfig;
import com.lanvatia.AIEngineProxy;
import com.lanvatia.core.mini.CoreImpl;
import com.lanvatia.cube.AssignType;
import com.lanvatia.cube.Assignment;
import com.lanvatia.cube.NativeResource;
import com.lanvatia.cube.android.NetworkReceiver;
import com.lanvatia.cube.crash.ActivationException;
import com.lanvatia.cube.crash.IllegalParameterException;
import com.lanvatia.cube.jpinyin.PinyinException;
import com.lanvatia.cube.jpinyin.PinyinFormat;
import com.lanvatia.cube.jpinyin.PinyinHelper;
import com.lanvatia.cube.param.CoreCreateParam;
import com.lanvatia.cube.param.CoreLaunchParam;
import com.lanvatia.cube.param.LaunchExtension;
import com.lanvatia.cube.util.FileHelper;
import com.lanvatia.cube.util.TextUtils2;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.cube.util.logger.Logger;
import com.lanvatia.media.AIRecorder;
import com.lanvatia.media.FileRecorder;
import com.lanvatia.media.IRecorder;
import com.lanvatia.media.OnRecordStateListener;
import com.lanvatia.media.OnReplayListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import unnamed.DeviceIdTask;
import unnamed.PinyinConverter;
import unnamed.NetworkChangeListener;
import unnamed.EngineLoadTask;
import unnamed.RecordAssignmentRunnable;
import unnamed.RedoTask;
import unnamed.ReplayTask;
import unnamed.SynthTask;
import unnamed.ActivationTask;
import unnamed.PhoneticTask;
import unnamed.PinyinV1Task;
import unnamed.CoreExecutor;

public final class CoreService {

    public static final int SUCCESS = 0;
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final String TAG = "CoreService";

    /**
     * Cached connection type. initNet and setNetState write it, and getNetState fills it lazily
     * when it is still null.
     */
    public NetworkReceiver.NetState netState;
    public NetworkReceiver netReceiver;
    public AIRecorder aiRecorder;
    public FileRecorder fileRecorder;
    /**
     * The recorder picked by the latest recordStart: fileRecorder when the launch extension
     * supplies an audio source, otherwise aiRecorder. It stays null until the first recordStart.
     */
    public IRecorder currentRecorder;
    public Application application;
    public AIConfig mConfig;
    /**
     * Engine core object built in the constructor. No shown method reads it.
     */
    public CoreImpl coreImpl;
    /**
     * Backend that the service delegates resource setup, downloads, serial and device-id lookup,
     * stopping and finishing work to.
     */
    public CoreExecutor resourceManager;
    /**
     * Once set, getSerialNumber returns this value at once, without touching the file or
     * resourceManager again.
     */
    public volatile String serialNumber;
    /**
     * One-slot handoff created lazily by getSerialNumber. recordStart polls it with a 15 s timeout
     * while an offline engine has no serial yet.
     */
    public LinkedBlockingQueue<String> serialQueue;
    /**
     * Capacity 1 is what keeps jobs exclusive. offer fails while any record, redo, synth or replay
     * assignment still sits here, until pollAssignment or remove clears it.
     */
    public LinkedBlockingQueue<Assignment> assignmentQueue = new LinkedBlockingQueue<>(1);
    /**
     * Cached pool, so each submitted task gets an idle or new thread. Several tasks can run at
     * once even though the assignment slot admits one job.
     */
    public ExecutorService executor = Executors.newCachedThreadPool();

    public File replayFile;
    /**
     * Opaque value kept only through the setter and getter. Nothing in the shown code reads its
     * contents.
     */
    public Object lastCnWord;
    public CoreLaunchParam lastLaunchParam;
    /**
     * Token of the last scored attempt. recordRedo does nothing while this is null, so a setter
     * has to fill it before a redo can start.
     */
    public byte[] lastTokenId;
    public Context context;
    /**
     * Copied into the chosen recorder at each recordStart, so changing it affects only recordings
     * started later.
     */
    public boolean synchronizedStop;

    /**
     * Checked before delegating to resourceManager in getDeviceId. The shown code never assigns
     * it.
     */
    public String deviceId;
    /**
     * Guards registerReceiver so the network receiver is registered only once per instance.
     */
    public boolean receiverRegistered;

    /**
     * Stack-trace index used for log locations. Element 0 of getStackTrace is normally
     * getStackTrace itself and 1 the running method, so 2 is that method's caller.
     */
    public int medStackIndex = 2;

    /**
     * Throws for null and for an empty String ("".equals is true only for an empty String), so any
     * other object, including an empty collection, passes. Before throwing it logs the caller's
     * class, method, file and line, taken from stack index 2, so the log names the public method
     * that received the bad argument.
     */
    private void assertEmptyParameters(final Object paramObject, final ErrorCode.ErrorMsg errorMsg)
            throws IllegalArgumentException {
        if (paramObject == null || "".equals(paramObject)) {
            IllegalParameterException runtimeError = new IllegalParameterException(errorMsg.toString(), errorMsg);
            int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
            String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
            String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
            Logger.error(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + " " + errorMsg.getDescription());
            throw runtimeError;
        }
    }

    /**
     * Only asks for missing permissions on API 23+. It needs an Activity context, because that is
     * what can call requestPermissions; with any other context it does nothing. The request is
     * asynchronous and initCore goes on without waiting for the user's answer.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermission(Context context, CoreCreateParam coreParam) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Online mode needs only the microphone (request code 0). Offline mode also needs
            // phone-state access (request code 1), and both are asked for in one dialog when both
            // are missing.
            if (coreParam.isOnline()) {
                if (PackageManager.PERMISSION_GRANTED != context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)) {
                    if (context instanceof Activity) {
                        ((Activity) context).requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 0);
                    }
                }
            } else {
                List<String> perms = new ArrayList<>();
                if (PackageManager.PERMISSION_GRANTED != context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)) {
                    perms.add(Manifest.permission.RECORD_AUDIO);
                }
                if (PackageManager.PERMISSION_GRANTED != context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)) {
                    perms.add(Manifest.permission.READ_PHONE_STATE);
                }
                if (!perms.isEmpty()) {
                    if (context instanceof Activity) {
                        ((Activity) context).requestPermissions(perms.toArray(new String[perms.size()]), 1);
                    }
                }
            }
        }
    }

    /**
     * Runs PinyinV1Task on the pool and blocks the caller until it finishes. Any exception from
     * the task, including interruption, falls back to local PinyinHelper conversion. The result is
     * null for null or empty input, or if the fallback also fails.
     */
    private String getChinesePhonetic_V1(String content) {
        if (content == null || "".equals(content)) {
            return null;
        }

        Future<String> future = executor.submit(new PinyinV1Task(this, content));
        try {
            return future.get();
        } catch (Exception e) {
            try {
                // Fallback removes all whitespace first, then joins syllables with single spaces
                // and writes tones as trailing digits.
                return PinyinHelper.convertToPinyinString(content.replaceAll("\\s", ""), " ", PinyinFormat.WITH_TONE_NUMBER);
            } catch (PinyinException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same blocking-with-fallback flow as V1, but the pool task is PinyinConverter. The public
     * getChinesePhonetic(String) routes here.
     */
    private String getChinesePhonetic_V2(String content) {
        if (content == null || "".equals(content)) {
            return null;
        }

        Future<String> future = executor.submit(new PinyinConverter(this, content));
        try {
            return future.get();
        } catch (Exception e) {
            try {
                return PinyinHelper.convertToPinyinString(content.replaceAll("\\s", ""), " ", PinyinFormat.WITH_TONE_NUMBER);
            } catch (PinyinException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Asks the native engine for its version JSON through a 512-byte buffer. The call runs
     * synchronously on the caller's thread.
     */
    private String getCommonSDKVersion() {
        int config_str_len = 512;
        byte[] sdk_version = new byte[config_str_len];
        AIEngineProxy.aiengineOpt(null, AIEngineProxy.AIENGINE_OPT_GET_VERSION, sdk_version, config_str_len);
        // String.trim removes every char at or below U+0020, so the zero bytes that fill the rest
        // of the buffer disappear before JSON parsing.
        String envVersion = new String(sdk_version).trim();
        String version = null;
        try {
            JSONObject envJSON = new JSONObject(envVersion);
            // Any parse failure or a missing "version" key is printed and leaves the result null.
            version = envJSON.getString("version");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 返回Singleton静态内部类的单例对象.
     *
     * @see CoreService
     */
    public static CoreService getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 静态内部类，只有在调用时才会被加载.
     */
    public static class SingletonHolder {
        /**
         * The JVM initialises the holder class once, under its class-init lock, so concurrent
         * first calls to getInstance all see this same object.
         */
        public static CoreService instance = new CoreService();

        public static CoreService getInstance() {
            return instance;
        }
    }

    /**
     * Each instance owns its own two recorders, core and resource manager. The shared one is the
     * holder's instance.
     */
    public CoreService() {
        aiRecorder = new AIRecorder();
        fileRecorder = new FileRecorder();
        coreImpl = new CoreImpl();
        resourceManager = new CoreExecutor();
    }

    /**
     * Only Wi-Fi and mobile set a concrete state. Any other active network type leaves netState as
     * it was, and no active network maps to UNKNOWN.
     */
    private void initNet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                setNetState(NetworkReceiver.NetState.WIFI);
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                setNetState(NetworkReceiver.NetState.MOBILE);
            }
        } else {
            setNetState(NetworkReceiver.NetState.UNKNOWN);
        }
    }

    /**
     * Must run before anything that reads application; LogConfigLoader, started at the end, uses
     * it to find its config file.
     */
    private void initSDK(Context context, boolean isOffline) {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.info(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + " " + method + " invokes.");

        // Keeps the application context for long-lived use (receiver registration, file lookups)
        // and the original context separately.
        application = (Application) context.getApplicationContext();
        this.context = context;

        File logFile = FileHelper.getLogFile(application); // 获取当前日志文件
        // Publishes the current log file path through CoreSettings so other components can read
        // it.
        CoreSettings.extraInfo = logFile.getAbsolutePath();

        // Device-id lookup runs on its own thread and gets the offline flag, so initSDK returns
        // without waiting for it.
        new Thread(new DeviceIdTask(this, isOffline)).start();

        // Loads log settings in the background. It may leave CoreSettings unchanged if both the
        // download and the cached file fail.
        new LogConfigLoader().start();
    }

    private void initRes(Context context, CoreCreateParam coreParam) {
        resourceManager.initialize(context, coreParam);
    }

    /**
     * Non-blocking: returns false right away when the one-slot queue is occupied. Callers treat
     * false as "another job is in progress".
     */
    private boolean offerAssignment(Assignment assignment) {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.debug(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + " " + assignment + " offered.");

        return assignmentQueue.offer(assignment);
    }

    /**
     * Both readObject and writeObject throw, so Java serialization can never copy or restore this
     * object.
     */
    private final void readObject(ObjectInputStream stream) throws NotSerializableException {
        throw new NotSerializableException("This object cannot be deserialized");
    }

    /**
     * NetworkChangeListener receives connectivity broadcasts via the Application. Without an
     * application (initSDK not yet run) nothing is registered.
     */
    private void registerReceiver(Context context) {
        if (!receiverRegistered && null != application) {
            netReceiver = new NetworkReceiver();
            netReceiver.setNetworkChangeListener(new NetworkChangeListener(this));
            final String action = ConnectivityManager.CONNECTIVITY_ACTION;
            final IntentFilter filter = new IntentFilter(action);
            application.registerReceiver(netReceiver, filter);
            receiverRegistered = true;
        }
    }

    private String registerSerialNumber(Context context) {
        return resourceManager.getSerialNumber(context);
    }

    public final void setNetState(NetworkReceiver.NetState netState) {
        this.netState = netState;
    }

    /**
     * Runs from finalize. It unregisters only when an application exists and relies on netReceiver
     * having been set by registerReceiver.
     */
    private void unregisterReceiver() {
        if (null != application) {
            application.unregisterReceiver(netReceiver);
            netReceiver.abortBroadcast();
        }
    }

    private final void writeObject(ObjectOutputStream stream) throws NotSerializableException {
        throw new NotSerializableException("This object cannot be serialized");
    }

    /**
     * Validates arguments and rejects a missing app key or secret key (both read from AIConfig)
     * before submitting ActivationTask. The outcome reaches the caller only through the callback.
     */
    public synchronized void accessActivation(Context context, ActivationCallback callback) {
        if (context == null || callback == null) {
            throw new IllegalParameterException("Context or ActivationCallback null.", null);
        }

        if (getConfig().getAppKey() == null) {
            throw new ActivationException("ak is null.");
        }
        if (getConfig().getSecretKey() == null) {
            throw new ActivationException("sk is null.");
        }

        executor.submit(new ActivationTask(this, context, callback));
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        CloneNotSupportedException exp = new CloneNotSupportedException();
        Logger.error(exp, "" + exp.getMessage());
        throw exp;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        unregisterReceiver();
    }

    /**
     * Asynchronous variant: PhoneticTask runs on the pool and reports through the callback instead
     * of blocking the caller.
     */
    public void getChinesePhonetic(String content, PhoneticCallback callback) {
        executor.submit(new PhoneticTask(this, callback, content));
    }

    /**
     * Lazily caches the AIConfig singleton. Later changes to that singleton are seen because the
     * same object is kept.
     */
    public AIConfig getConfig() {
        if (null == mConfig) {
            mConfig = AIConfig.getInstance();
        }
        return mConfig;
    }

    /**
     * Prefers the cached field, then resourceManager. Any Throwable is printed and turned into a
     * null result.
     */
    public String getDeviceId(Context context) {
        try {
            if (deviceId != null) {
                return deviceId;
            } else {
                return resourceManager.getDeviceId(context);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    public Object getLastCnWord() {
        return lastCnWord;
    }

    public CoreLaunchParam getLastLaunchParam() {
        return lastLaunchParam;
    }

    public byte[] getLastTokenId() {
        return lastTokenId;
    }

    /**
     * Blocks the caller while resourceManager downloads the resource; progress goes to
     * nativeListener and failures propagate as exceptions.
     */
    public NativeResource getNativeEntity(NativeResource nativeResource, OnNativeDownloadListener nativeListener) throws Exception {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.info(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + " " + method + " invokes.");

        return resourceManager.downloadResource(nativeResource, nativeListener);
    }

    public List<NativeResource> getNativeEntityList() throws Exception {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.info(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + " " + method + " invokes.");

        return resourceManager.fetchResourceList();
    }

    /**
     * Without either a cached state or an application, nothing can be queried, so UNKNOWN is
     * returned.
     */
    public NetworkReceiver.NetState getNetState() {
        if (null == netState && null == application) {
            return NetworkReceiver.NetState.UNKNOWN;
        }
        // Lazy lookup caches only Wi-Fi or mobile. With no active network it returns UNKNOWN
        // without caching, and for other types netState stays null and null is returned.
        if (netState == null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return NetworkReceiver.NetState.UNKNOWN;
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return netState = NetworkReceiver.NetState.WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return netState = NetworkReceiver.NetState.MOBILE;
            }
        }
        return netState;
    }

    public IRecorder getRecorder() {
        return currentRecorder;
    }

    /**
     * 获取AI SDK的版本.
     */
    public String getSdkVersion() {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.info(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + " " + method + " invokes.");

        // Appends a fixed build suffix to the native version. If the engine reports "2.3.1" the
        // result is "2.3.1#1.0.24"; if parsing failed, String.format prints "null#1.0.24".
        return String.format("%s#%s.%s", getCommonSDKVersion(), "1.0", "24");
    }

    /**
     * Synchronized, so concurrent callers register at most one serial. The lookup order is: cached
     * field, then a "serial_number" file in the app files directory, then registration through
     * resourceManager.
     */
    public synchronized String getSerialNumber(Context context) {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.info(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + " " + method + " invokes.");

        // A null context falls back to the stored Application, so initSDK must have run for this
        // fallback to work.
        if (context == null) {
            context = application;
        }
        if (serialNumber != null) {
            return serialNumber;
        }

        File serialFile = null;
        try {
            serialFile = new File(FileHelper.getFilesDir(context), "serial_number");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // An existing file wins without any registration. If reading it throws IOException,
        // serialNumber stays null and null is returned.
        if (serialFile != null && serialFile.exists()) {
            try {
                serialNumber = FileHelper.readFileAsString(serialFile);
            } catch (IOException ignored) {

            }
            return serialNumber;
        }

        if (serialQueue == null) {
            serialQueue = new LinkedBlockingQueue<>(1);
        }
        // Clearing first makes sure the offer below finds the one slot free, so a stale value
        // cannot block the new one.
        serialQueue.clear();

        serialNumber = registerSerialNumber(context);

        try {
            // Offers "" when registration gave null, because the queue cannot hold null. Any
            // poller waiting in recordStart still wakes up.
            serialQueue.offer(serialNumber == null ? "" : serialNumber, 1000, TimeUnit.MILLISECONDS);
            if (serialNumber != null) {
                // Only a real serial is saved, so a failed registration is retried on the next
                // call.
                FileHelper.writeFileAsString(serialFile, serialNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return serialNumber;
    }

    /**
     * Order matters. Arguments are checked first, then permissions are requested, then network
     * state, SDK context and resources are set up, all synchronously. Engine loading then runs on
     * the pool and reports to listener.
     */
    public void initCore(final Context context, final CoreCreateParam coreParam, final OnCreateProcessListener listener) {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.info(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + " " + method + " invokes.");

        assertEmptyParameters(context, ErrorCode.getErrorMsg(912010, 2));
        assertEmptyParameters(coreParam, ErrorCode.getErrorMsg(912011, 2));
        assertEmptyParameters(listener, ErrorCode.getErrorMsg(912012, 2));

        checkPermission(context, coreParam);

        initNet(context);
        // initSDK takes an offline flag, so the online setting is inverted here.
        initSDK(context, !coreParam.isOnline());
        initRes(context, coreParam);

        // Re-reads the stack position so the debug log shows the location of this second message.
        line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        Logger.debug(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + " load engine task submitted.");

        // Passes the caller's class, method and file so EngineLoadTask's log lines point at the
        // original call site.
        executor.submit(new EngineLoadTask(this, context, coreParam, listener, clazz, method, fileName));
    }

    public boolean isSynchronizedStop() {
        return synchronizedStop;
    }

    public Assignment peekAssignment() {
        return assignmentQueue.peek();
    }

    /**
     * Re-runs scoring with the last launch parameter. Nothing happens without a stored token, and
     * a busy slot finishes the assignment without notifying the listener.
     */
    public void recordRedo(Context context, Engine engine, OnLaunchProcessListener listener) {
        byte[] lastTkId = getLastTokenId();

        if (null == lastTkId) {
            return;
        }

        // Uses whatever getLastLaunchParam holds, so a null last parameter is passed on unchecked
        // here.
        Assignment assignment = new Assignment(AssignType.redo, engine, getLastLaunchParam());
        assignment.setOnLaunchProcessListener(listener);

        if (offerAssignment(assignment)) {
            if (AIConfig.getInstance().isAndroidDebug()) {
                String submitMsg = "submit redo assignment " + assignment;
            }
            executor.submit(new RedoTask(this, assignment, engine, context, engine, listener));
        } else {
            if (AIConfig.getInstance().isAndroidDebug()) {
                String failMsg = "redo assignment offer failed! assignment in " + String.valueOf(assignmentQueue.peek())
                        + " engine " + engine.isRunning() + " recorder " + currentRecorder.isRunning();
            }
            assignment.finish();
            assignmentQueue.remove(assignment);
        }
    }

    /**
     * Duration 0 asks the full overload to derive the recording time from the reference text.
     */
    public void recordStart(Context context, Engine engine, CoreLaunchParam launchParam, OnLaunchProcessListener listener) {
        recordStart(context, engine, 0, launchParam, listener, null, null);
    }

    /**
     * Returns resourceManager's code unchanged; -1 is also logged as a warning.
     */
    public int recordStop(Engine engine) {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.info(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + " " + method + " invokes.");

        int stopRecordCode = resourceManager.stopRecording(engine);

        if (-1 == stopRecordCode) {
            line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            Logger.warn(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + " record stop failed, engine is " + engine);
        }

        return stopRecordCode;
    }

    /**
     * Replays the file held in the replayFile field. If that field is null, the File overload's
     * argument check throws.
     */
    public void replayStart(Context context, OnReplayListener replayListener) {
        replayStart(context, replayFile, replayListener);
    }

    /**
     * Ending a replay finishes the current assignment through resourceManager; -1 is logged as a
     * failure and returned.
     */
    public int replayStop() {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.info(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + " " + method + " invokes.");

        int replayStopResult = resourceManager.finishAssignment();

        if (-1 == replayStopResult) {
            line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            Logger.warn(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + " replay stop failed.");
        }

        return replayStopResult;
    }

    public void setImproveScore(boolean improveScore) {
        getConfig().setImproveScore(improveScore);
    }

    public void setLastCnWord(Object lastCnWord) {
        this.lastCnWord = lastCnWord;
    }

    public void setLastLaunchParam(CoreLaunchParam lastLaunchParam) {
        this.lastLaunchParam = lastLaunchParam;
    }

    public void setLastTokenId(byte[] cachedTokenId) {
        this.lastTokenId = cachedTokenId;
    }

    /**
     * Has no effect before any recordStart has chosen a recorder, so the full recordStart calls
     * this only after picking one.
     */
    public void setOnRecordStateListener(OnRecordStateListener recordStateListener) {
        if (currentRecorder == null) {
            return;
        }

        currentRecorder.setOnRecordStateListener(recordStateListener);
    }

    public void setRecorder(IRecorder recorder) {
        this.currentRecorder = recorder;
    }

    public void setSynchronizedStop(boolean synchronizedStop) {
        this.synchronizedStop = synchronizedStop;
    }

    /**
     * Synthesis defaults to duration -1, unlike recording, which defaults to 0.
     */
    public void synthStart(Context context, Engine engine, CoreLaunchParam launchParam, OnSyntheProcessListener synListener) {
        synthStart(context, engine, -1, launchParam, synListener);
    }

    /**
     * Returns resourceManager's result directly, without failure logging.
     */
    public int synthStop(Engine engine) {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.info(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + " " + method + " invokes.");

        int synStopResult = resourceManager.stopEngine(engine);

        return synStopResult;

    }

    public String getChinesePhonetic(String content) {
        return getChinesePhonetic_V2(content);
    }

    public void recordStart(Context context, Engine engine, CoreLaunchParam launchParam, OnLaunchProcessListener listener, LaunchExtension launchExtension) {
        recordStart(context, engine, 0, launchParam, listener, null, launchExtension);
    }

    /**
     * Builds "<audioKey>.mp3" in the configured record directory, or in "<record files
     * dir>/record" when none is set. For example, key "abc" becomes ".../record/abc.mp3".
     */
    public void replayStart(Context context, String audioKey, final OnReplayListener replayListener) {
        // Empty key, empty path and missing directory all return without notifying replayListener.
        // Only a missing file inside an existing directory is reported, by the File overload.
        if (audioKey == null || "".equals(audioKey)) {
            return;
        }

        String audioFileName = audioKey + ".mp3";

        String recordFilePath = getConfig().getRecordFilePath();
        if (recordFilePath == null) {
            recordFilePath = FileHelper.getrecordFilesDir(context) + File.separator + "record";
        }

        if (recordFilePath == null || "".equals(recordFilePath)) {
            return;
        }

        File path = new File(recordFilePath);

        if (!path.exists()) {
            return;
        }

        File audioFile = new File(path, audioFileName);

        replayStart(context, audioFile, replayListener);
    }

    public void synthStart(Context context, Engine engine, long duration, CoreLaunchParam launchParam, OnSyntheProcessListener synListener) {
        synthStart(context, engine, duration, launchParam, synListener, null);
    }

    public void recordStart(Context context, Engine engine, CoreLaunchParam launchParam, OnLaunchProcessListener listener, OnRecordStateListener recordStateListener) {
        recordStart(context, engine, 0, launchParam, listener, recordStateListener, null);
    }

    /**
     * Unlike recordStart, the duration goes into the Assignment unchanged, and no serial-number
     * wait happens.
     */
    public void synthStart(Context context, Engine engine, long duration, CoreLaunchParam launchParam, OnSyntheProcessListener synListener, LaunchExtension launchExtension) {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.info(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + " " + method + " invokes.");

        assertEmptyParameters(context, ErrorCode.getErrorMsg(932010, 2));
        assertEmptyParameters(engine, ErrorCode.getErrorMsg(932011, 2));
        assertEmptyParameters(launchParam, ErrorCode.getErrorMsg(932012, 2));
        assertEmptyParameters(synListener, ErrorCode.getErrorMsg(932013, 2));

        // An invalid engine is reported through onError before any assignment is created, so the
        // slot stays free.
        if (!engine.isValid()) {
            line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            Logger.error(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + "  engine invalid, syn cannot start.");
            synListener.onError(932014, ErrorCode.getErrorMsg(932014, 2));
            return;
        }

        Assignment assignment = new Assignment(AssignType.syn, engine, launchParam, new Date(), duration);
        assignment.setOnSyntheProcessListener(synListener);

        String createMsg = "create synth assignment " + assignment;

        if (offerAssignment(assignment)) {
            if (AIConfig.getInstance().isAndroidDebug()) {
                String submitMsg = "submit syn assignment " + assignment;
            }
            // prepare runs only after the slot was won, and before the task is submitted, so
            // SynthTask sees a prepared assignment.
            assignment.prepare();
            line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            Logger.debug(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + "  syn assignment task submitted.");
            executor.submit(new SynthTask(this, assignment, clazz, method, fileName, context, engine, launchParam, synListener, launchExtension));
        } else {
            line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            Logger.error(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + "  synth assignment offer failed, syn cannot start.");
            synListener.onError(900000, ErrorCode.getErrorMsg(900000, 2));
            // On a busy slot the new assignment is finished but not removed, since it never
            // entered the queue.
            assignment.finish();
        }
    }

    public void recordStart(Context context, Engine engine, long duration, CoreLaunchParam launchParam, OnLaunchProcessListener listener) {
        recordStart(context, engine, duration, launchParam, listener, null, null);
    }

    public void recordStart(Context context, Engine engine, long duration, CoreLaunchParam launchParam, OnLaunchProcessListener listener, LaunchExtension launchExtension) {
        recordStart(context, engine, duration, launchParam, listener, null, launchExtension);
    }

    public void recordStart(Context context, Engine engine, long duration, CoreLaunchParam launchParam, OnLaunchProcessListener listener, OnRecordStateListener recordStateListener) {
        recordStart(context, engine, duration, launchParam, listener, recordStateListener, null);
    }

    /**
     * Full recording entry point: checks arguments, waits for an offline serial, picks a recorder,
     * computes the time limit, then claims the slot and submits RecordAssignmentRunnable.
     */
    public void recordStart(Context context, Engine engine, long duration, CoreLaunchParam launchParam, OnLaunchProcessListener listener, OnRecordStateListener recordStateListener, LaunchExtension launchExtension) {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.info(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + " " + method + " invokes.");

        assertEmptyParameters(context, ErrorCode.getErrorMsg(922010, 2));
        assertEmptyParameters(engine, ErrorCode.getErrorMsg(922011, 2));
        assertEmptyParameters(launchParam, ErrorCode.getErrorMsg(922012, 2));
        assertEmptyParameters(listener, ErrorCode.getErrorMsg(922013, 2));

        // 离线引擎需要序列号，尚未获取到时等待其生成
        if (!engine.isOnline() && getSerialNumber(context) == null) {
            // Waits up to 15000 ms for getSerialNumber's handoff. The polled value is discarded
            // and recording continues whether or not a serial arrived.
            if (serialQueue != null) {
                try {
                    serialQueue.poll(15000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // Validity is checked after the serial wait, so an invalid offline engine may still spend
        // that wait before onError is called.
        if (!engine.isValid()) {
            line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            Logger.debug(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + " engine invalid, record cannot start.");
            listener.onError(922014, ErrorCode.getErrorMsg(922014, 2));
            return;
        }

        // File input keeps Long.MAX_VALUE and skips onBeforeLaunch, because the audio source, not
        // a timer, bounds the job.
        long time = Long.MAX_VALUE;
        if (launchExtension != null && launchExtension.getAudioSource() != null) {
            currentRecorder = fileRecorder;
        } else {
            String refText = launchParam.getRefText();
            time = duration;

            // A duration of 0 is derived from the text: 2000 ms plus 600 ms per counted word, so a
            // five-word refText gives 2000 + 3000 = 5000 ms. Without refText there is no limit
            // (Long.MAX_VALUE). Any other duration, including negative values, is used as given.
            if (duration == 0) {
                time = refText != null ? (2000L + 600L * TextUtils2.countWords(refText)) : Long.MAX_VALUE;
            }

            // Tells the caller the planned limit before the assignment exists, so a busy slot can
            // produce onBeforeLaunch followed by onError.
            listener.onBeforeLaunch(time);

            if (getConfig().isAndroidDebug()) {
                String durationMsg = "record duration callback " + time + "ms";
            }
            currentRecorder = aiRecorder;
        }

        Assignment assignment = new Assignment(AssignType.score, engine, launchParam, new Date(), time);
        assignment.setOnLaunchProcessListener(listener);
        // Pushes the current synchronizedStop flag and the state listener into the chosen recorder
        // before the task starts using it.
        currentRecorder.setSynchronizedStop(synchronizedStop);
        assignment.setRecorder(currentRecorder);
        setOnRecordStateListener(recordStateListener);

        String createMsg = "create assignment " + assignment;

        if (offerAssignment(assignment)) {
            if (AIConfig.getInstance().isAndroidDebug()) {
                String submitMsg = "submit score assignment " + assignment;
            }
            // The slot is already held at this point. prepare then submission hands ownership of
            // the assignment to RecordAssignmentRunnable.
            assignment.prepare();
            line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            Logger.debug(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + "record assignment task submitted, assignment is " + assignment);
            executor.submit(new RecordAssignmentRunnable(this, assignment, engine, clazz, method, fileName, context, launchParam, listener, launchExtension));
        } else {
            if (AIConfig.getInstance().isAndroidDebug()) {
                String failMsg = "record assignment offer failed! assignment in " + String.valueOf(assignmentQueue.peek())
                        + " engine " + engine.isRunning() + " recorder " + currentRecorder.isRunning();
            }
            line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            Logger.warn(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + " assignment offer failed, record cannot start.");
            // Busy slot: the listener gets the generic error and the assignment is finished.
            // Removal by equality leaves the occupying assignment in place unless it equals this
            // new one.
            listener.onError(900000, ErrorCode.getErrorMsg(900000, 2));
            assignment.finish();
            assignmentQueue.remove(assignment);
        }
    }

    /**
     * Frees the one-slot queue so the next start can succeed. It logs the removed element, which
     * is null when the slot was already empty.
     */
    public final void pollAssignment() {
        Assignment assignment = assignmentQueue.poll();
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.debug(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + " " + assignment + " polled.");
    }

    /**
     * Replay assignments have no engine and no time limit (Long.MAX_VALUE). A missing file is
     * reported through onError before the slot is touched.
     */
    public void replayStart(Context context, File replayFile, OnReplayListener replayListener) {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.info(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + " " + method + " invokes.");

        assertEmptyParameters(context, ErrorCode.getErrorMsg(940010, 2));
        assertEmptyParameters(replayFile, ErrorCode.getErrorMsg(940011, 2));
        assertEmptyParameters(replayListener, ErrorCode.getErrorMsg(940012, 2));

        if (!replayFile.exists()) {
            line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            Logger.warn(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + " replay assignment audio file not exist! replay cannot start.");
            replayListener.onError(940013, ErrorCode.getErrorMsg(940013, 2));
            return;
        }

        Assignment assignment = new Assignment(AssignType.play, new Date(), Long.MAX_VALUE);
        assignment.setOnReplayListener(replayListener);

        if (AIConfig.getInstance().isAndroidDebug()) {
            String createMsg = "create replay assignment " + assignment;
        }

        if (offerAssignment(assignment)) {
            line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            Logger.debug(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + " replay assignment task submitted.");
            executor.submit(new ReplayTask(this, assignment, clazz, method, fileName, context, replayFile, replayListener));
        } else {
            if (AIConfig.getInstance().isAndroidDebug()) {
                String failMsg = "replay assignment offer failed! assignment in " + String.valueOf(assignmentQueue.peek());
            }
            line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            Logger.error(null, clazz + "." + method + "(" + fileName + ":" + line + ")" + " replay assignment offer failed, replay cannot start.");
            replayListener.onError(900000, ErrorCode.getErrorMsg(900000, 2));
            // A busy slot ends this assignment with finish2 rather than finish.
            assignment.finish2();
        }
    }

    @Deprecated
    public String checkAndUpdate() {
        return null;
    }


    /**
     * Sweeps the log directory, whose subfolders are named by yyyyMMdd date. Folders at least 7
     * days old (604,800,000 ms) are deleted. Folders older than one day (86,400,000 ms) but
     * younger than a week are uploaded and then deleted, but only when CoreSettings.debugEnabled
     * is true. Newer ones are left alone.
     */
    public class LogCleanupThread extends Thread {

        @Override
        public void run() {
            File logDir = FileHelper.getLogFileDir(application);
            String[] dateLabels = logDir.list();
            // list returns null when the directory is missing or unreadable, and then there is
            // nothing to sweep.
            if (dateLabels == null) {
                return;
            }
            // 遍历所有log下的文件夹，判断时间差是否大于一周，如果是则清理掉
            for (int i = 0; i < dateLabels.length; i++) {
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyyMMdd", Locale.CHINESE);
                try {
                    // Names that do not parse as yyyyMMdd throw ParseException, get printed, and
                    // are skipped. The loop then moves to the next entry.
                    Date date = sdf.parse(dateLabels[i]);
                    long nD = System.currentTimeMillis();
                    long dV = nD - date.getTime();
                    if (dV >= 1000L * 60 * 60 * 24 * 7) {
                        File dir = new File(logDir, dateLabels[i]);
                        // A plain file at this age is not a directory, so only dir.delete runs on
                        // it.
                        if (dir.isDirectory()) {
                            File[] files = dir.listFiles();
                            for (File file : files) {
                                file.delete();
                            }
                        }
                        dir.delete();
                    } else if (dV > 1000L * 60 * 60 * 24) {
                        String ignoreLabels = "隔天的日志文件：" + dateLabels[i];
                        if (CoreSettings.debugEnabled) {
                            File dir = new File(logDir, dateLabels[i]);
                            boolean isDir = dir.isDirectory();
                            File file = null;
                            // The upload expects "<label>.log" inside the folder. A non-directory
                            // entry gets no file and is deleted instead of uploaded.
                            if (isDir) {
                                file = new File(dir, dateLabels[i] + ".log");
                            }
                            InputStream is = null;
                            if (file != null) {
                                is = new FileInputStream(file);
                                String ins = "日志文件：" + file.getAbsolutePath() + " " + is.available();
                            } else {
                                dir.delete();
                            }
                            if (is != null) {
                                String appKey = getConfig().getAppKey();
                                String deviceId = getDeviceId(application);
                                // Remote object name "<appKey>-<label>-android-<deviceId>.log",
                                // stored under "<appKey>/<label>". A null key or id prints as
                                // "null".
                                String byName = appKey + "-" + dateLabels[i] + "-android-" + deviceId + ".log";
                                String folder = appKey + "/" + dateLabels[i];
                                String url = "http://203.0.113.10/sdk-log/" + folder + "/" + byName;
                                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                                conn.setRequestMethod("PUT");
                                conn.setRequestProperty("Content-Type", "text/plain");
                                conn.setDoOutput(true);
                                OutputStream os = conn.getOutputStream();
                                byte[] buff = new byte[1024];
                                int result = -1;
                                // Streams the log in 1024-byte chunks, writing only the count read
                                // each time so the last partial chunk is not padded.
                                while (-1 != (result = is.read(buff))) {
                                    os.write(buff, 0, result);
                                    os.flush();
                                }
                                // 获取上传完成后的服务端输出流
                                InputStreamReader inputStreamReader = new InputStreamReader(conn.getInputStream(), "UTF8");
                                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                                StringBuilder builder = new StringBuilder();
                                String line;
                                while ((line = bufferedReader.readLine()) != null) {
                                    builder.append(line);
                                }
                                os.close();
                                conn.disconnect();
                                // 上传完成后删除本地日志
                                File[] files = dir.listFiles();
                                for (File fileDel : files) {
                                    fileDel.delete();
                                }
                                dir.delete();
                            }
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Downloads the app key's config.xml into the local config file with a 10 s connect timeout.
     * If the download fails, it parses whatever file is already cached, and with no file at all it
     * does nothing. The settings it applies live in the static CoreSettings fields.
     */
    public class LogConfigLoader extends Thread {

        @Override
        public void run() {
            String ak = getConfig().getAppKey();
            File configFile = FileHelper.getConfigFile(application, ak);

            String urlString = "https://203.0.113.10/conf/" + ak + "/config.xml";
            try {
                URL url = new URL(urlString);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setRequestMethod("GET");
                InputStream in = conn.getInputStream();
                // Download errors are swallowed, so a stale cached file from an earlier run is
                // used unchanged.
                FileHelper.copyInputStreamToFile(in, configFile);
            } catch (Exception exp) {
            }

            if (configFile.exists()) {
                try {
                    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                    // 禁止解析外部实体
                    try {
                        // Turns off external general and parameter entities. If the parser does
                        // not support these features, that error is ignored and parsing continues.
                        docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (Exception ignored) {
                    }
                    DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
                    // Only the first <log> element is read. If none exists, item(0) is null and
                    // the resulting exception is swallowed; settings applied before any failure
                    // stay in effect.
                    Document document = docBuilder.parse(new FileInputStream(configFile));
                    // 根据标签名获取 log 元素
                    Node logNode = document.getElementsByTagName("log").item(0);

                    // 获取 log 下的所有子节点
                    NodeList logChildNodes = logNode.getChildNodes();
                    String logContent = "logChildNodes->" + logChildNodes.getLength();
                    // 遍历 log 的子节点
                    for (int i = 0; i < logChildNodes.getLength(); i++) {
                        Node logChildNode = logChildNodes.item(i);
                        // 获取节点的名称
                        String name = logChildNode.getNodeName();
                        // 获取节点下文本的值
                        String logText = logChildNode.getTextContent();
                        String nodeContent = "name->" + name + " textContent->" + logText;
                        // Names are matched case-insensitively. Debug mode is on only when the
                        // text equals "true" in any case; any other text turns it off.
                        if ("enable".equalsIgnoreCase(name)) {
                            CoreSettings.debugEnabled = "true".equalsIgnoreCase(logText);
                        } else if ("level".equalsIgnoreCase(name)) {
                            // 获取 level 下的所有子节点
                            NodeList levelChildNodes = logChildNode.getChildNodes();
                            // 遍历 level 的子节点
                            for (int j = 0; j < levelChildNodes.getLength(); j++) {
                                Node levelChildNode = levelChildNodes.item(j);
                                // 获取节点的名称
                                String levelName = levelChildNode.getNodeName();
                                // 获取节点下文本的值
                                String levelText = levelChildNode.getTextContent();
                                // The <level> children map to two numeric settings: "from" to
                                // CoreSettings.counter and "to" to CoreSettings.status, each
                                // converted by parseLevel.
                                if ("from".equalsIgnoreCase(levelName)) {
                                    CoreSettings.counter = parseLevel(levelText);
                                } else if ("to".equalsIgnoreCase(levelName)) {
                                    CoreSettings.status = parseLevel(levelText);
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        }

        /**
         * Case-insensitive mapping: info 1, debug 2, warn 3, error 4, fatal 5. "WARN" gives 3, and
         * null or unknown text gives 0, because equalsIgnoreCase(null) is false.
         */
        public int parseLevel(String levelText) {
            if ("info".equalsIgnoreCase(levelText)) {
                return 1;
            } else if ("debug".equalsIgnoreCase(levelText)) {
                return 2;
            } else if ("warn".equalsIgnoreCase(levelText)) {
                return 3;
            } else if ("error".equalsIgnoreCase(levelText)) {
                return 4;
            } else if ("fatal".equalsIgnoreCase(levelText)) {
                return 5;
            }
            return 0;
        }
    }
}
