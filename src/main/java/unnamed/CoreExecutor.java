/*
 * Drives a native speech engine through AIEngineProxy for recording, synthesis, redo, replay and
 * activation, and manages the offline resource packages that the engine loads. Each session method
 * takes the current Assignment from CoreService's peekAssignment and starts the engine with a
 * callback object that receives this executor. On success the method calls countdown on the
 * assignment; on failure it stops the engine and usually ends the assignment. The recording flag
 * and audioBuffer are shared with those callbacks through public fields and static accessors. The
 * resource methods list packages from a remote directory page, download them, find the missing
 * core types, and unzip packages into the configured resource directory.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Base64;

import com.lanvatia.AIConfig;
import com.lanvatia.AIEngineProxy;
import com.lanvatia.core.ActivationCallback;
import com.lanvatia.core.CoreService;
import com.lanvatia.core.CoreType;
import com.lanvatia.core.Engine;
import com.lanvatia.core.OnLaunchProcessListener;
import com.lanvatia.core.OnNativeDownloadListener;
import com.lanvatia.core.OnSyntheProcessListener;
import com.lanvatia.cube.Assignment;
import com.lanvatia.cube.NativeResource;
import com.lanvatia.cube.http.HttpMethod;
import com.lanvatia.cube.output.RecordFile;
import com.lanvatia.cube.param.CoreCreateParam;
import com.lanvatia.cube.param.CoreLaunchParam;
import com.lanvatia.cube.param.LaunchExtension;
import com.lanvatia.cube.util.FileHelper;
import com.lanvatia.cube.util.HtmlParser;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.cube.util.logger.Logger;
import com.lanvatia.media.IRecorder;
import com.lanvatia.media.OnReplayListener;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class CoreExecutor {

	public static final String TAG = "CoreExecutor";

	/**
	 * Filled lazily by getCoreService; a value assigned here before first use replaces the
	 * CoreService singleton for every later call.
	 */
	public CoreService coreService;
	public AIConfig config;
	/**
	 * Set to false by startRecording just before the recorder starts; other classes read and
	 * change it through isRecording and setRecording.
	 */
	public boolean recording;
	/**
	 * Created on the first synthesis and reset on every later one, so one ByteArrayOutputStream is
	 * reused across all synthesis sessions of this executor.
	 */
	public ByteArrayOutputStream audioBuffer;
	/**
	 * Index into the current thread's stack trace that each method reads to build its trace and
	 * error log lines; changing it changes which frame's class, method, file and line the logs
	 * report.
	 */
	public int stackIndex = 2;

	/**
	 * Acts only when the engine reports running: it marks the engine stopped, calls the native
	 * stop, then finishes the current assignment. It returns the native result, or 0 when the
	 * engine was not running, so a 0 does not tell the caller which case happened.
	 */
	public int stopEngine(Engine engine) {
		// Each getStackTrace call captures a new trace; the same four reads at the start of many
		// methods feed extracted and the later log lines.
		int lineNumber =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getLineNumber();
		String className =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getClassName();
		String fileName =
				Thread.currentThread().getStackTrace()[stackIndex].getFileName();
		String method =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getMethodName();

		extracted(className, method, fileName, lineNumber);

		if (engine.isRunning()) {
			Assignment assignment = getCoreService().peekAssignment();

			// The Engine returned by withRunning(false) goes to the native stop, so the running
			// flag is cleared before the engine halts.
			int rv = AIEngineProxy.aiengineStop(engine.withRunning(false));

			// Runs only after the native stop has returned, so the assignment does not end while
			// the engine is still stopping.
			assignment.finish();
			return rv;
		}

		return 0;
	}

	/*
	 * stop recorder -> AIEngineProxy.aiengineStop
	 */
	public int stopRecording(Engine engine) {
		int lineNumber =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getLineNumber();
		String className =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getClassName();
		String fileName =
				Thread.currentThread().getStackTrace()[stackIndex].getFileName();
		String method =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getMethodName();

		extracted(className, method, fileName, lineNumber);

		Assignment assignment = getCoreService().peekAssignment();

		if (assignment != null) {
			IRecorder recorder = assignment.getRecorder();

			if (recorder != null) {
				recorder.stop();
			}

		}

		return AIEngineProxy.aiengineStop(engine.withRunning(false));
	}

	/**
	 * Ends the current assignment with finish2 instead of finish, does nothing when there is no
	 * assignment, and always returns 0.
	 */
	public int finishAssignment() {
		int lineNumber =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getLineNumber();
		String className =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getClassName();
		String fileName =
				Thread.currentThread().getStackTrace()[stackIndex].getFileName();
		String method =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getMethodName();

		extracted(className, method, fileName, lineNumber);

		Assignment assignment = getCoreService().peekAssignment();

		if (assignment != null) {
			assignment.finish2();
		}

		return 0;
	}

	/**
	 * Steps run in this order: build the launch JSON, reset the recorder, start the engine, choose
	 * and attach the record file, start the recorder, then count down the assignment and save the
	 * token and parameters on CoreService. An early return at any step skips all later steps.
	 */
	public void startRecording(Context context, final Engine engine,
			final CoreLaunchParam cfg,
			final OnLaunchProcessListener listener,
			IRecorder recorder,
			final LaunchExtension deciderExt) {
		int lineNumber =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getLineNumber();
		String className =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getClassName();
		String fileName =
				Thread.currentThread().getStackTrace()[stackIndex].getFileName();
		String method =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getMethodName();

		extracted(className, method, fileName, lineNumber);

		// Held in a final local because the same instance goes to StartCallback and to the error
		// paths below.
		final Assignment assignment = getCoreService().peekAssignment();

		if (getConfig().isAndroidDebug()) {
			String debugMessage = "record assignment is " + assignment;
		}

		/*
		 * start engine
		 */
		final byte[] tokenId = new byte[64];
		String cfgText;

		// getCoreLaunchParams may throw JSONException. In that case the listener gets an error and
		// the assignment ends before the engine is ever started.
		try {
			cfgText = cfg.getCoreLaunchParams();

			if (getConfig().isAndroidDebug()) {
				String debugMessage = "cfgText " + cfgText;
			}

		} catch (JSONException e) {

			lineNumber =
					Thread.currentThread().getStackTrace()[stackIndex]
							.getLineNumber();

			Logger.error(null, className + "." + method + "(" + fileName + ":"
					+ lineNumber + ")"
					+ " record assignment cfg text null.");

			// The code is chosen by whether the launch is online; both branches read the message
			// from ErrorCode with the same second argument, 2.
			int errCode = cfg.isOnline() ? 960011 : 961011;
			listener.onError(errCode,
					ErrorCode.getErrorMsg(errCode, 2));
			assignment.finish();

			return;
		}

		// The recorder is reset only when no external audio source is given. When deciderExt names
		// a source file, the recorder keeps its state and is later started on that file.
		if (deciderExt == null
				|| deciderExt.getAudioSource() == null) {
			recorder.reset();
		}

		// withRunning(true) marks the engine running before the native start, so stopEngine will
		// treat it as running from here on.
		final int rv =
				AIEngineProxy.aiengineStart(engine.withRunning(true), cfgText,
						tokenId, new StartCallback(
								this, assignment), context);

		if (getConfig().isAndroidDebug()) {
			String debugMessage = "engine start rv=" + rv;
		}

		// A return of -1 means the native start failed: the engine is stopped, the listener is
		// told, and the assignment ends.
		if (-1 == rv) {
			lineNumber =
					Thread.currentThread().getStackTrace()[stackIndex]
							.getLineNumber();

			Logger.error(null, className + "." + method + "(" + fileName + ":"
					+ lineNumber + ")" + " record assignment"
					+ " engine start failed, engine is " + engine);

			AIEngineProxy.aiengineStop(engine);

			int errCode = cfg.isOnline() ? 960011 : 961011;
			listener.onError(errCode,
					ErrorCode.getErrorMsg(errCode, 2));
			assignment.finish();

			return;
		} else {
			lineNumber =
					Thread.currentThread().getStackTrace()[stackIndex]
							.getLineNumber();

			Logger.info(null, className + "." + method + "(" + fileName + ":"
					+ lineNumber + ")" + " record assignment"
					+ " engine started, engine is " + engine);
		}

		File recordFile = null;

		// An external audio source path is used as given. Otherwise getRecordFile builds the path
		// from the token, the extension's audio name and the configured suffix.
		if (deciderExt != null
				&& deciderExt.getAudioSource() != null) {
			recordFile = new File(deciderExt.getAudioSource());
		} else {
			recordFile = getRecordFile(context, tokenId, deciderExt);
		}

		// The file is attached to the assignment before recording begins, so the assignment
		// already knows where the audio will be written.
		assignment.setRecordFile(new RecordFile(recordFile));

		recording = false;

		final File tmpFile = recordFile;
		// A return of -1 from recorder.start stops both the engine and the recorder and returns.
		// countdown is skipped, and the token and parameters are not saved.
		if (-1 == recorder.start(tmpFile, new RecordStartListener(this,
				className,
				method,
				fileName,
				listener,
				engine))) {
			AIEngineProxy.aiengineStop(engine);
			recorder.stop();
			return;
		} else {
			// These run only after the recorder has started, so CoreService keeps the token and
			// launch parameters of the last recording that actually began.
			assignment.countdown();
			getCoreService().setLastTokenId(tokenId);
			getCoreService()
					.setLastLaunchParam(cfg);

			lineNumber =
					Thread.currentThread().getStackTrace()[stackIndex]
							.getLineNumber();

			Logger.info(null, className + "." + method + "(" + fileName + ":"
					+ lineNumber + ")" + " record assignment recorder started.");
		}
	}

	/**
	 * Follows the same order as startRecording but uses no recorder. The buffer is cleared before
	 * the engine starts, and the SynthesisCallback receives the context, extension, assignment and
	 * listener. If the engine start fails, the engine is stopped and the method returns without
	 * notifying the listener or ending the assignment.
	 */
	public void startSynthesis(Context context, final Engine engine,
			CoreLaunchParam cfg,
			final OnSyntheProcessListener listener,
			final LaunchExtension deciderExt) {
		int lineNumber =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getLineNumber();
		String className =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getClassName();
		String fileName =
				Thread.currentThread().getStackTrace()[stackIndex].getFileName();
		String method =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getMethodName();

		extracted(className, method, fileName, lineNumber);

		final Assignment assignment = getCoreService().peekAssignment();

		String assignmentMessage = "synthe assignment is " + assignment;

		/*
		 * start engine
		 */
		byte[] tokenId = new byte[64];
		String cfgStr;

		try {
			cfgStr = cfg.getCoreLaunchParams();

			if (getConfig().isAndroidDebug()) {
				String debugMessage = "syn cfgText is " + cfgStr;
			}

		} catch (JSONException e) {

			getConfig().isAndroidDebug();

			lineNumber =
					Thread.currentThread().getStackTrace()[stackIndex]
							.getLineNumber();

			Logger.error(null, className + "." + method + "(" + fileName + ":"
					+ lineNumber + ")" + " syn assignment cfg text null.");

			int execCode = cfg.isOnline() ? 960011 : 961011;

			listener.onError(execCode,
					ErrorCode.getErrorMsg(execCode, 2));
			assignment.finish();

			return;
		}

		// 清空 audioBuffer
		if (audioBuffer == null) {
			audioBuffer = new ByteArrayOutputStream();
		} else {
			audioBuffer.reset();
		}

		final int rv = AIEngineProxy.aiengineStart(engine.withRunning(true),
				cfgStr, tokenId, new SynthesisCallback(this, context,
						deciderExt, assignment, listener), context);

		// The error path uses the same -1 check as startRecording.
		if (-1 == rv) {
			getConfig().isAndroidDebug();

			lineNumber =
					Thread.currentThread().getStackTrace()[stackIndex]
							.getLineNumber();

			Logger.error(null, className + "." + method + "(" + fileName + ":"
					+ lineNumber + ")" + " syn assignment engine start failed.");

			AIEngineProxy.aiengineStop(engine);

			return;
		} else {
			// countdown runs only when the engine has started.
			assignment.countdown();

			lineNumber =
					Thread.currentThread().getStackTrace()[stackIndex]
							.getLineNumber();

			Logger.info(null, className + "." + method + "(" + fileName + ":"
					+ lineNumber + ")" + " syn assignment engine started.");
		}

		if (getConfig().isAndroidDebug()) {
			String debugMessage = "engine start rv->" + rv;
		}
	}

	/**
	 * Asks the engine to redo the session identified by the given token. The RedoCallback gets
	 * this executor and the current assignment, and the native return value is not checked.
	 */
	public void redo(Context context, Engine engine, byte[] tokenId,
			OnLaunchProcessListener listener) {
		Assignment assignment = getCoreService().peekAssignment();

		AIEngineProxy.aiengineRedo(engine, tokenId,
				new RedoCallback(this, assignment), context);
	}

	/**
	 * Sends the app key and secret key, plus the user id and device id when a user id is
	 * configured, to the native opt call, which writes a JSON reply back into the same buffer. The
	 * reply's serialNumber is saved to the file serial_number, and its Base64 provision content is
	 * decoded and saved to aiengine.<appKey>.provision.
	 */
	public void activate(Context context,
			final ActivationCallback callback) {
		String cfg = null;

		if (getConfig().getUserId() == null) {
			cfg = String.format("{\"appKey\":\"%s\",\"secretKey\":\"%s\"}",
					getConfig().getAppKey(),
					getConfig().getSecretKey());

		} else {
			String deviceId = getDeviceId(context);

			cfg = String.format(
					"{\"appKey\":\"%s\",\"secretKey\":\"%s\", \"userId\":\"%s\", \"deviceId\":\"%s\"}",
					getConfig().getAppKey(), getConfig().getSecretKey(),
					getConfig().getUserId(), deviceId);
		}

		// Arrays.copyOf pads the request with zero bytes to exactly 512, or cuts it short if it is
		// longer. A 60-byte request becomes 60 bytes followed by 452 zeros, which leaves room in
		// the same array for the reply.
		byte[] cfgBytes = Arrays.copyOf(cfg.getBytes(), 512);

		// The return value is the length of the reply written into cfgBytes. A value of zero or
		// less skips parsing, so the callback then gets two nulls.
		int rvLen = AIEngineProxy.aiengineOpt(null, 0x06, cfgBytes, 512);
		String provisionFileContent = null;
		String serialNumber = null;
		File provisionFile = null;

		if (rvLen > 0) {
			JSONObject obj;
			try {
				obj = new JSONObject(new String(cfgBytes, 0, rvLen));

				if (obj.has("serialNumber")) {
					serialNumber = obj.getString("serialNumber");

					// 记录 serialNumber
					File serialNumberFile = new File(
							FileHelper.getFilesDir(context), "serial_number");

					try {
						FileHelper.writeFileAsString(serialNumberFile,
								serialNumber);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (obj.has("provision")) {
					provisionFileContent = obj.getString("provision");

					String provisionPath =
							String.format(Locale.getDefault(),
									"aiengine.%s.provision",
									getConfig().getAppKey());
					provisionFile = new File(FileHelper
							.getFilesDir(context), provisionPath);

					try {
						// A failed write is only printed; provisionFile keeps its path and is
						// still passed to the callback.
						FileHelper.writeFileAsBytes(provisionFile, Base64
								.decode(provisionFileContent,
										Base64.DEFAULT));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The callback is called on every path. A field missing from the reply, or a JSON parse
		// failure, leaves the matching argument null.
		callback.onActivation(serialNumber, provisionFile);
	}

	/**
	 * 将资源压缩包进行解压
	 */
	public void initialize(Context context, CoreCreateParam createParam) {
		if (!createParam.isOnline()) {
			installResources(createParam.getNativeResources());
		}

		new Thread(new ResourceInitTask(this,
				createParam)).start();
	}

	/**
	 * Fetches a directory listing page and runs it through pairHtmlTags so the DOM parser can read
	 * it. Rows of the first table become NativeResource entries carrying a core type, the download
	 * directory, the name, the URL and the size. Network, parse and number errors are thrown to
	 * the caller.
	 */
	public List<NativeResource> fetchResourceList() throws Exception {
		int lineNumber =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getLineNumber();
		String className =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getClassName();
		String fileName =
				Thread.currentThread().getStackTrace()[stackIndex].getFileName();
		String method =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getMethodName();

		extracted(className, method, fileName, lineNumber);

		List<NativeResource> resources = new ArrayList<NativeResource>();

		URL baseUrl = null;
		HttpURLConnection conn = null;
		String resp = null;

		try {
			baseUrl =
					new URL("https://files.example/Users/sample.user/eval/bin/");
			conn = (HttpURLConnection) baseUrl.openConnection();

			conn.setDoInput(true);
			conn.setRequestMethod(HttpMethod.GET.toString());
			// Connecting times out after 10 seconds and each read after 5 seconds.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(5000);
			conn.connect();

			InputStream in = conn.getInputStream();
			InputStreamReader reader = new InputStreamReader(in, "utf8");
			BufferedReader breader = new BufferedReader(reader);
			StringBuilder builder = new StringBuilder();
			String tmp = null;

			// readLine drops line breaks, so the page reaches pairHtmlTags as a single line.
			while ((tmp = breader.readLine()) != null) {
				builder.append(tmp);
			}

			breader.close();
			reader.close();
			in.close();
			conn.disconnect();

			resp = HtmlParser.pairHtmlTags(builder.toString());
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		Document doc = null;

		try {
			// DocumentBuilder.parse throws SAXException unless the output of pairHtmlTags is
			// well-formed XML.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputStream in = new ByteArrayInputStream(resp.getBytes());

			doc = builder.parse(in);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			throw e;
		} catch (SAXException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

		// Only the first table element of the page is read.
		NodeList tables = doc.getElementsByTagName("table");
		Node table = tables.item(0);
		NodeList rows = table.getChildNodes();

		if (rows != null) {
			int rowCount = rows.getLength();

			// The bound rowCount - 1 never reads the last child, and the first two indexes are
			// skipped. With 6 child nodes only indexes 2, 3 and 4 are examined.
			for (int i = 0; i < rowCount - 1; i++) {

				// the first two rows are the listing header
				if (i < 2) {
					continue;
				}

				Node row = rows.item(i);
				NodeList col = row.getChildNodes();
				// The name is read from child 1 of the row and the size text from child 3.
				Node name = col.item(1);
				Node size = col.item(3);
				// The base is rebuilt from protocol, host and path, so any port or query in
				// baseUrl is not kept.
				String url =
						baseUrl.getProtocol() + "://"
								+ baseUrl.getHost() + baseUrl.getPath();
				String coreName = name.getTextContent();

				// Only .zip entries are kept.
				if (coreName == null
						|| !coreName.endsWith(".zip")) {
					continue;
				}

				CoreType coreType = null;

				// The core type comes from the name's prefix and a substring: "eng_wrd_a.zip"
				// gives en_word_score and "chn_snt.zip" gives cn_sent_score. A name that matches
				// neither rule is still added, with a null core type.
				if (coreName.startsWith("eng")) {
					if (coreName.contains("wrd")) {
						coreType = CoreType.en_word_score;
					} else if (coreName.contains("snt")) {
						coreType = CoreType.en_sent_score;
					}
				} else if (coreName.startsWith("chn")) {
					if (coreName.contains("wrd")) {
						coreType = CoreType.cn_word_score;
					} else if (coreName.contains("snt")) {
						coreType = CoreType.cn_sent_score;
					}
				}

				String destDir = getConfig().getDownloadFilePath();
				long contentLen = -1;
				// The letters are removed and the number is cut to a whole value before it is
				// multiplied. "3M" gives 3145728, "1.5M" gives 1 * 1048576 = 1048576, and "900"
				// gives 900. Text that is not a number throws NumberFormatException.
				String contentLenStr = size.getTextContent().trim();
				String tmpStr = null;
				if (contentLenStr.endsWith("G")) {
					tmpStr = contentLenStr.replaceAll("[a-zA-Z]", "");
					contentLen = (long) Double.parseDouble(tmpStr);
					contentLen = contentLen * 1024 * 1024 * 1024;
				} else if (contentLenStr.endsWith("M")) {
					tmpStr = contentLenStr.replaceAll("[a-zA-Z]", "");
					contentLen = (long) Double.parseDouble(tmpStr);
					contentLen = contentLen * 1024 * 1024;
				} else if (contentLenStr.endsWith("K")) {
					tmpStr = contentLenStr.replaceAll("[a-zA-Z]", "");
					contentLen = (long) Double.parseDouble(tmpStr);
					contentLen = contentLen * 1024;
				} else {
					tmpStr = contentLenStr.replaceAll("[a-zA-Z]", "");
					contentLen = (long) Double.parseDouble(tmpStr);
				}

				// After one leading slash is dropped, any name that still holds a separator, or
				// that differs from its own File.getName(), is skipped. Only a bare file name is
				// appended to the URL and used later as the local file name.
				if (coreName.startsWith("/")) {
					coreName = coreName.substring(1);
				}

				if (coreName.contains("/")
						|| coreName.contains("\\")
						|| !coreName.equals(new File(coreName).getName())) {
					continue;
				}

				url = url + coreName;

				NativeResource resources2 =
						new NativeResource(coreType,
								destDir, coreName, url,
								contentLen);

				resources.add(resources2);
			}
		}

		return resources;
	}

	/**
	 * 下载资源包
	 */
	public NativeResource downloadResource(NativeResource resource,
			OnNativeDownloadListener listener) throws Exception {
		int lineNumber =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getLineNumber();
		String className =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getClassName();
		String fileName =
				Thread.currentThread().getStackTrace()[stackIndex].getFileName();
		String method =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getMethodName();

		extracted(className, method, fileName, lineNumber);

		try {
			URL url = new URL(resource.getUrl());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setDoInput(true);
			conn.setRequestMethod(HttpMethod.GET.toString());
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(5000);
			conn.connect();

			File downloadDirFile = new File(resource.getResDir());

			if (!downloadDirFile.exists()) {
				downloadDirFile.mkdirs();
			}

			FileOutputStream file =
					new FileOutputStream(new File(resource.getResDir(),
							resource.getResName()));
			InputStream in = conn.getInputStream();
			int len = 0;
			byte[] buff = new byte[512];

			while ((len = in.read(buff, 0, 512)) != -1) {
				file.write(buff, 0, len);
			}

			in.close();
			file.close();

			return resource;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Returns the resources whose core types are not installed.
	 * 
	 * @param installedRes
	 * @return null when all of the resources are installed.
	 */
	private List<NativeResource> findMissingResources(
			List<NativeResource> installedRes) {
		List<CoreType> desiredResource =
				new ArrayList<CoreType>();

		desiredResource.add(CoreType.en_word_score);
		desiredResource.add(CoreType.en_sent_score);
		desiredResource.add(CoreType.en_pred_score);
		desiredResource.add(CoreType.cn_word_score);
		desiredResource.add(CoreType.cn_sent_score);

		desiredResource.add(CoreType.en_sent_syn);
		desiredResource.add(CoreType.cn_sent_syn);

		desiredResource.add(CoreType.en_strn_exam);
		desiredResource.add(CoreType.en_scne_exam);
		desiredResource.add(CoreType.en_pqan_exam);
		desiredResource.add(CoreType.en_q3a5_exam);
		desiredResource.add(CoreType.en_pict_exam);
		desiredResource.add(CoreType.en_prtl_exam);

		if (installedRes != null
				&& !installedRes.isEmpty()) {
			for (NativeResource res : installedRes) {
				desiredResource.remove(res
						.getCoreType());
			}
		}

		if (desiredResource.isEmpty() == false) {
			List<NativeResource> resources =
					new ArrayList<NativeResource>();

			for (CoreType coreType : desiredResource) {
				resources.add(new NativeResource(coreType));
			}

			return resources;
		}

		return null;
	}

	/**
	 * A null list selects 15 default package names; otherwise each resource gives "<type>.zip". A
	 * package whose zip exists replaces its old unpacked directory. A package that has no zip but
	 * does have an unpacked directory gets its db subfolder's files moved into the shared db
	 * directory.
	 */
	private void installResources(List<NativeResource> resources) {
		List<String> resZipName = new ArrayList<String>();

		if (resources == null) {
			resZipName.add("en.word.score.zip");
			resZipName.add("en.sent.score.zip");
			resZipName.add("en.sent.rec.zip");
			resZipName.add("en.pred.exam.zip");

			resZipName.add("cn.word.score.zip");
			resZipName.add("cn.sent.score.zip");

			resZipName.add("en.sent.syn.zip");
			resZipName.add("cn.sent.syn.zip");

			resZipName.add("en.strn.exam.zip");
			resZipName.add("en.scne.exam.zip");
			resZipName.add("en.pqan.exam.zip");
			resZipName.add("en.q3a5.exam.zip");
			resZipName.add("en.oesy.exam.zip");

			resZipName.add("en.pict.exam.zip");
			resZipName.add("en.prtl.exam.zip");
		} else {
			for (NativeResource res : resources) {
				String resFileName =
						String.format("%s.zip", res
								.getCoreType().getType());

				resZipName.add(resFileName);
			}
		}

		if (resZipName.isEmpty()) {
			return;
		}

		// Nothing happens when no resource directory is configured.
		String resDir = getConfig().getResDirectory();

		if (resDir == null) {
			return;
		}

		File resDirFile = new File(resDir);
		// This shared db directory collects database files from every package and is created
		// before the loop.
		File dbDir = new File(resDir, "db");

		if (!dbDir.exists()) {
			dbDir.mkdirs();
		}

		for (String resName : resZipName) {

			File zipFile = new File(resDirFile, resName);
			// Removes the last extension only: "en.word.score.zip" becomes "en.word.score", the
			// name of the folder the zip is unpacked into.
			resName = resName.replaceAll("\\.[^.]*$", "");

			File uzResDir = new File(resDirFile, resName);

			if (zipFile.exists()) {
				if (uzResDir.exists()) {
					FileHelper.deldir(uzResDir);
				}

				FileInputStream zipIn = null;

				try {
					zipIn = new FileInputStream(zipFile);
					FileHelper.unzip(zipIn,
							uzResDir);
					// The zip is deleted only after unzip returns. If unzip throws, the zip stays,
					// and a later call deletes the partial folder and unpacks again.
					zipFile.delete();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (zipIn != null) {
						try {
							zipIn.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				// This branch runs when there is no zip, so a package unpacked in the branch above
				// has its db files moved only on a later call.
				File[] files = uzResDir.listFiles();

				if (files != null
						&& files.length > 0) {
					for (File file : files) {
						// 把资源目录内 db 文件夹中的文件移动到 db 目录
						if (file.isDirectory()) {
							String name = file.getName();

							if ("db".equals(name)) {
								File[] dbFiles = file.listFiles();

								// Only regular files are moved. Subfolders inside db are not moved
								// and are removed with the folder by deldir.
								for (File dbFile : dbFiles) {
									if (dbFile.isFile()) {
										File dFile =
												new File(dbDir, dbFile.getName());

										dbFile.renameTo(dFile);
									}
								}

								FileHelper.deldir(file);
								// Stops scanning once the single folder named db has been handled.
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The native call fills a 1024-byte buffer. trim removes the trailing zero bytes along with
	 * whitespace, so the result is the id text alone.
	 */
	public String getDeviceId(Context context) {
		int lineNumber =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getLineNumber();
		String className =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getClassName();
		String fileName =
				Thread.currentThread().getStackTrace()[stackIndex].getFileName();
		String method =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getMethodName();

		extracted(className, method, fileName, lineNumber);

		byte[] bytes = new byte[1024];

		AIEngineProxy.aiengineGetDeviceId(bytes, context);

		return new String(bytes).trim();
	}

	/**
	 * Sends the same request as activate but only reads serialNumber, without saving anything. It
	 * returns null when the reply is empty, cannot be parsed, or has no serialNumber.
	 */
	public String getSerialNumber(Context context) {
		int lineNumber =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getLineNumber();
		String className =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getClassName();
		String fileName =
				Thread.currentThread().getStackTrace()[stackIndex].getFileName();
		String method =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getMethodName();

		extracted(className, method, fileName, lineNumber);

		String cfg = null;

		if (getConfig().getUserId() != null) {
			String deviceId = getDeviceId(context);

			cfg = String.format(
					"{\"appKey\":\"%s\",\"secretKey\":\"%s\", \"userId\":\"%s\", \"deviceId\":\"%s\"}",
					getConfig().getAppKey(), getConfig().getSecretKey(),
					getConfig().getUserId(), deviceId);
		} else {
			cfg = String.format("{\"appKey\":\"%s\",\"secretKey\":\"%s\"}",
					getConfig().getAppKey(),
					getConfig().getSecretKey());
		}

		byte[] cfgBytes = Arrays.copyOf(cfg.getBytes(), 512);

		int rvLen = AIEngineProxy.aiengineOpt(null, 0x06, cfgBytes, 512);

		if (rvLen > 0) {
			String result = new String(cfgBytes, 0, rvLen);

			try {
				JSONObject obj = new JSONObject(result);

				if (obj.has("serialNumber")) {
					return obj.getString("serialNumber");
				} else if (obj.has("error")) {
					String errorMessage = "serialNumber error "
							+ obj.getString("error");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Lazily takes the AIConfig singleton unless a config was assigned to the field first.
	 */
	public AIConfig getConfig() {
		if (config == null) {
			config = AIConfig.getInstance();
		}

		return config;
	}

	/**
	 * Picks the output file for synthesis. With no extension or no audio name, the file is
	 * "<trimmed token>.wav" in the configured synthesis path. A name containing a separator, such
	 * as "out/a", gives the folder out and the file a.wav. A plain name goes into the configured
	 * path. The ".wav" check ignores case, so "a.WAV" is kept as it is.
	 */
	public File getSynthesisFile(Context context, byte[] tokenId,
			LaunchExtension deciderExt) {
		String path = null;
		String name = null;

		if (deciderExt == null) {
			path = getConfig().getSyntheFilePath();
			name = new String(tokenId).trim() + ".wav";
		} else {
			name = deciderExt.getAudioName();

			if (name == null
					|| "".equals(name)) {
				path = getConfig().getSyntheFilePath();
				name = new String(tokenId).trim() + ".wav";
			} else {

				if (name.contains(File.separator)) {
					File file = new File(name);
					path = file.getParent();
					name = file.getName();
				} else {
					path = getConfig().getSyntheFilePath();
				}

				if (!name.toLowerCase().endsWith(".wav")) {
					name =
							String.format(Locale.getDefault(), "%s%s", name,
									".wav");
				}
			}
		}

		File file = null;

		try {
			// When no synthesis path is configured, files go into a record folder under the app
			// files directory; if building the path throws, the file is placed directly in the
			// files directory.
			if (path == null) {
				path =
						FileHelper
								.getFilesDir(context) + File.separator
								+ "record";
			}

			file = new File(path, name);
		} catch (Exception e) {
			file = new File(FileHelper.getFilesDir(context),
					name);
		}

		// Missing parent folders are created here, so callers get a path they can write to
		// directly.
		File parent = file.getParentFile();

		if (!parent.exists()) {
			parent.mkdirs();
		}

		return file;
	}

	/**
	 * Uses the same naming rules as getSynthesisFile, but takes its suffix from the config's audio
	 * suffix, uses the record path, and falls back to getrecordFilesDir. Only the name is
	 * lower-cased before the suffix check.
	 */
	public File getRecordFile(Context context, byte[] tokenId,
			LaunchExtension deciderExt) {
		String recordFileSuffix = getConfig().getAudioSuffix();
		String audioPath = null;
		String audioName = null;

		if (deciderExt == null) {
			audioPath = getConfig().getRecordFilePath();
			audioName = new String(tokenId).trim() + recordFileSuffix;
		} else {
			audioName = deciderExt.getAudioName();

			if (audioName == null
					|| "".equals(audioName)) {
				audioPath = getConfig().getRecordFilePath();
				audioName = new String(tokenId).trim() + recordFileSuffix;
			} else {

				if (audioName.contains(File.separator)) {
					File file = new File(audioName);
					audioPath = file.getParent();
					audioName = file.getName();
				} else {
					audioPath = getConfig().getRecordFilePath();
				}

				if (!audioName.toLowerCase().endsWith(recordFileSuffix)) {
					audioName =
							String.format(Locale.getDefault(), "%s%s",
									audioName,
									recordFileSuffix);
				}
			}
		}

		File recordFile = null;

		try {
			if (audioPath == null) {
				audioPath =
						FileHelper.getrecordFilesDir(context) + File.separator
								+ "record";
			}

			recordFile = new File(audioPath, audioName);
		} catch (Exception e) {
			recordFile = new File(FileHelper.getrecordFilesDir(context),
					audioName);
		}

		File parent = recordFile.getParentFile();

		if (!parent.exists()) {
			parent.mkdirs();
		}

		return recordFile;
	}

	/**
	 * Lazily takes the CoreService singleton, which holds the current assignment and the last
	 * token.
	 */
	public CoreService getCoreService() {
		if (coreService == null) {
			coreService = CoreService.getInstance();
		}

		return coreService;
	}

	/**
	 * These static accessors give read and write access to this executor's state to any class
	 * holding a reference to it.
	 */
	public static ByteArrayOutputStream getAudioBuffer(
			CoreExecutor coreExecutor) {
		return coreExecutor.audioBuffer;
	}

	/**
	 * Prepares a MediaPlayer for the file, stores it on the current assignment, and reports the
	 * duration through onBeforeReplay before playback starts. MediaPlayer.create returns null when
	 * it cannot prepare; the null then fails inside the try, so the listener gets error 940014 and
	 * the assignment ends with finish2.
	 */
	public void replayRecording(Context context, File file,
			OnReplayListener replayListener) {
		int lineNumber =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getLineNumber();
		String className =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getClassName();
		String fileName =
				Thread.currentThread().getStackTrace()[stackIndex].getFileName();
		String method =
				Thread.currentThread().getStackTrace()[stackIndex]
						.getMethodName();

		extracted(className, method, fileName, lineNumber);

		Assignment assignment = getCoreService().peekAssignment();

		MediaPlayer mp = null;

		try {
			mp = MediaPlayer.create(context,
					Uri.parse(file.getAbsolutePath()));
			int duration = mp.getDuration();
			assignment.setMediaPlayer(mp);

			replayListener.onBeforeReplay(duration);
		} catch (Exception e) {

			lineNumber =
					Thread.currentThread().getStackTrace()[stackIndex]
							.getLineNumber();

			Logger.error(e, className + "." + method + "(" + fileName + ":"
					+ lineNumber + ")" + " media player cannot prepare.");

			replayListener.onError(940014,
					ErrorCode.getErrorMsg(940014, 2));
			assignment.finish2();

			return;
		}

		// The completion listener is added only after preparation has succeeded, so a failed
		// preparation never installs it.
		mp.setOnCompletionListener(new PlaybackCompletionListener(this,
				className,
				method,
				fileName,
				assignment));

		// A failed start is only logged; the replay listener is not told and the assignment stays
		// open.
		try {
			mp.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			lineNumber =
					Thread.currentThread().getStackTrace()[stackIndex]
							.getLineNumber();

			Logger.error(e, className + "." + method + "(" + fileName + ":"
					+ lineNumber + ")" + " media player start failed.");
		}
	}

	/**
	 * Writes a trace line in the form "Class.method(File:line) method invokes." from the stack
	 * frame values read by the caller.
	 */
	private void extracted(String className, String method,
			String fileName, int lineNumber) {
		Logger.trace(null, className
				+ "." + method + "(" + fileName + ":" + lineNumber + ")"
				+ " " + method + " invokes.");
	}

	public static boolean isRecording(CoreExecutor coreExecutor) {
		return coreExecutor.recording;
	}

	public static boolean setRecording(CoreExecutor coreExecutor,
			boolean recording) {
		return coreExecutor.recording = recording;
	}

	public static int getStackIndex(CoreExecutor coreExecutor) {
		return coreExecutor.stackIndex;
	}

	/**
	 * These two static wrappers let other classes call the private resource methods.
	 */
	public static void installResourcesFor(CoreExecutor coreExecutor,
			List<NativeResource> resources) {
		coreExecutor.installResources(resources);
	}

	public static List findMissingResourcesFor(CoreExecutor coreExecutor,
			List installedRes) {
		return coreExecutor.findMissingResources(installedRes);
	}

	/**
	 * A holder for one resource's name, version, URL and MD5 text. It is a non-static inner class,
	 * so each instance needs an enclosing executor, as in parseResourceInfos.
	 */
	public class ResourceInfo {

		public String url;
		public String name;
		public String version;
		public String md5;

		public void setVersion(String version) {
			this.version = version;
		}

		public void setMd5(String md5) {
			this.md5 = md5;
		}

		public String getMd5() {
			return md5;
		}

		public String getName() {
			return name;
		}

		public String getUrl() {
			return url;
		}

		public String getVersion() {
			return version;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String toString() {
			return "{\n\tname:" + name
					+ "\n\tversion:" + version
					+ "\n\turl:" + url
					+ "\n\tmd5:" + md5
					+ "\n\n}";
		}

	}

	/**
	 * Parses an XML stream and checks seven fixed tag names in a set order. For each tag, only the
	 * first element found gives one ResourceInfo named after the tag, filled from child elements
	 * named version, url or md5 in any letter case. Any exception is printed and the entries
	 * gathered so far are returned.
	 */
	private List<ResourceInfo> parseResourceInfos(InputStream in) {
		List<ResourceInfo> infos = new ArrayList<ResourceInfo>();

		try {
			DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
			DocumentBuilder dbuilder = fac.newDocumentBuilder();
			Document document = dbuilder.parse(in);
			NodeList nodes = document.getElementsByTagName("en.word.score");

			if (nodes != null
					&& nodes.getLength() > 0) {
				Node node = nodes.item(0);
				String coreName = node.getNodeName();
				ResourceInfo info = new ResourceInfo();

				info.setName(coreName);

				NodeList infoNodes = node.getChildNodes();

				for (int j = 0; j < infoNodes
						.getLength(); j++) {
					Node infoNode = infoNodes.item(j);
					String nodeName = infoNode.getNodeName();
					// getTextContent returns the child's text untrimmed, so whitespace around the
					// value is kept.
					String value = infoNode.getTextContent();

					if ("version"
							.equalsIgnoreCase(nodeName)) {
						info.setVersion(value);
					}

					if ("url"
							.equalsIgnoreCase(nodeName)) {
						info.setUrl(value);
					}

					if ("md5"
							.equalsIgnoreCase(nodeName)) {
						info.setMd5(value);
					}
				}

				infos.add(info);
			}

			nodes = document.getElementsByTagName("en.sent.score");

			if (nodes != null
					&& nodes.getLength() > 0) {
				Node node = nodes.item(0);
				String coreName = node.getNodeName();
				ResourceInfo info = new ResourceInfo();

				info.setName(coreName);

				NodeList infoNodes = node.getChildNodes();

				for (int j = 0; j < infoNodes
						.getLength(); j++) {
					Node infoNode = infoNodes.item(j);
					String nodeName = infoNode.getNodeName();
					String value = infoNode.getTextContent();

					if ("version"
							.equalsIgnoreCase(nodeName)) {
						info.setVersion(value);
					}

					if ("url"
							.equalsIgnoreCase(nodeName)) {
						info.setUrl(value);
					}

					if ("md5"
							.equalsIgnoreCase(nodeName)) {
						info.setMd5(value);
					}
				}

				infos.add(info);
			}

			nodes =
					document.getElementsByTagName("en.pred.score");

			if (nodes != null
					&& nodes.getLength() > 0) {
				Node node = nodes.item(0);
				String coreName = node.getNodeName();
				ResourceInfo info = new ResourceInfo();

				info.setName(coreName);

				NodeList infoNodes = node.getChildNodes();

				for (int j = 0; j < infoNodes
						.getLength(); j++) {
					Node infoNode = infoNodes.item(j);
					String nodeName = infoNode.getNodeName();
					String value = infoNode.getTextContent();

					if ("version"
							.equalsIgnoreCase(nodeName)) {
						info.setVersion(value);
					}

					if ("url"
							.equalsIgnoreCase(nodeName)) {
						info.setUrl(value);
					}

					if ("md5"
							.equalsIgnoreCase(nodeName)) {
						info.setMd5(value);
					}
				}

				infos.add(info);
			}

			nodes =
					document.getElementsByTagName("cn.word.score");

			if (nodes != null
					&& nodes.getLength() > 0) {
				Node node = nodes.item(0);
				String coreName = node.getNodeName();
				ResourceInfo info = new ResourceInfo();

				info.setName(coreName);

				NodeList infoNodes = node.getChildNodes();

				for (int j = 0; j < infoNodes
						.getLength(); j++) {
					Node infoNode = infoNodes.item(j);
					String nodeName = infoNode.getNodeName();
					String value = infoNode.getTextContent();

					if ("version"
							.equalsIgnoreCase(nodeName)) {
						info.setVersion(value);
					}

					if ("url"
							.equalsIgnoreCase(nodeName)) {
						info.setUrl(value);
					}

					if ("md5"
							.equalsIgnoreCase(nodeName)) {
						info.setMd5(value);
					}
				}

				infos.add(info);
			}

			nodes =
					document.getElementsByTagName("cn.sent.score");

			if (nodes != null
					&& nodes.getLength() > 0) {
				Node node = nodes.item(0);
				String coreName = node.getNodeName();
				ResourceInfo info = new ResourceInfo();

				info.setName(coreName);

				NodeList infoNodes = node.getChildNodes();

				for (int j = 0; j < infoNodes
						.getLength(); j++) {
					Node infoNode = infoNodes.item(j);
					String nodeName = infoNode.getNodeName();
					String value = infoNode.getTextContent();

					if ("version"
							.equalsIgnoreCase(nodeName)) {
						info.setVersion(value);
					}

					if ("url"
							.equalsIgnoreCase(nodeName)) {
						info.setUrl(value);
					}

					if ("md5"
							.equalsIgnoreCase(nodeName)) {
						info.setMd5(value);
					}
				}

				infos.add(info);
			}

			nodes =
					document.getElementsByTagName("en.sent.syn");

			if (nodes != null
					&& nodes.getLength() > 0) {
				Node node = nodes.item(0);
				String coreName = node.getNodeName();
				ResourceInfo info = new ResourceInfo();

				info.setName(coreName);

				NodeList infoNodes = node.getChildNodes();

				for (int j = 0; j < infoNodes
						.getLength(); j++) {
					Node infoNode = infoNodes.item(j);
					String nodeName = infoNode.getNodeName();
					String value = infoNode.getTextContent();

					if ("version"
							.equalsIgnoreCase(nodeName)) {
						info.setVersion(value);
					}

					if ("url"
							.equalsIgnoreCase(nodeName)) {
						info.setUrl(value);
					}

					if ("md5"
							.equalsIgnoreCase(nodeName)) {
						info.setMd5(value);
					}
				}

				infos.add(info);
			}

			nodes =
					document.getElementsByTagName("cn.sent.syn");

			if (nodes != null
					&& nodes.getLength() > 0) {
				Node node = nodes.item(0);
				String coreName = node.getNodeName();
				ResourceInfo info = new ResourceInfo();

				info.setName(coreName);

				NodeList infoNodes = node.getChildNodes();

				for (int j = 0; j < infoNodes
						.getLength(); j++) {
					Node infoNode = infoNodes.item(j);
					String nodeName = infoNode.getNodeName();
					String value = infoNode.getTextContent();

					if ("version"
							.equalsIgnoreCase(nodeName)) {
						info.setVersion(value);
					}

					if ("url"
							.equalsIgnoreCase(nodeName)) {
						info.setUrl(value);
					}

					if ("md5"
							.equalsIgnoreCase(nodeName)) {
						info.setMd5(value);
					}
				}

				infos.add(info);
			}

			// Every vad element adds its own entry named "vad". The checks that follow compare
			// against the vad element's own name, not the names of its children.
			nodes = document.getElementsByTagName("vad");

			for (int i = 0; i < nodes.getLength(); i++) {
				ResourceInfo info = new ResourceInfo();

				info.setName("vad");

				Node node = nodes.item(i);
				String nodeName = node.getNodeName();
				String value = node.getTextContent();

				if ("version"
						.equalsIgnoreCase(nodeName)) {
					info.setVersion(value);
				} else if ("url"
						.equalsIgnoreCase(nodeName)) {
					info.setUrl(value);
				} else if ("md5"
						.equalsIgnoreCase(nodeName)) {
					info.setMd5(value);
				}

				infos.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return infos;
	}

}
