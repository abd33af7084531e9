/*
 * Runs the speech engine's record, replay and synthesis tasks, and also handles offline resource
 * lists, downloads, unpacking and activation. Each task method takes the current Assignment from
 * CoreService via peekAssignment and starts the native engine through AIEngineProxy with a JSON
 * config built from the launch parameters. It then routes engine callbacks into that assignment as
 * JsonMessage objects, offered with a 1000 ms timeout. Recording pairs aiengineStart with an
 * IRecorder whose audio chunks are fed to the engine; recordStop or the recorder's end-of-file
 * callback stops both. Synthesis gathers binary callbacks in a shared ByteArrayOutputStream and
 * writes them to a .wav file when an empty chunk arrives.
 */
package com.lanvatia.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.lanvatia.AIConfig;
import com.lanvatia.AIEngine;
import com.lanvatia.AIEngineProxy;
import com.lanvatia.cube.Assignment;
import com.lanvatia.cube.NativeResource;
import com.lanvatia.cube.http.HttpMethod;
import com.lanvatia.cube.output.JsonMessage;
import com.lanvatia.cube.output.RecordFile;
import com.lanvatia.cube.output.SyntheFile;
import com.lanvatia.cube.param.CoreCreateParam;
import com.lanvatia.cube.param.CoreLaunchParam;
import com.lanvatia.cube.param.LaunchExtension;
import com.lanvatia.cube.util.FileHelper;
import com.lanvatia.cube.util.HtmlParser;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.cube.util.logger.LoggerHelper;
import com.lanvatia.media.IRecorder;
import com.lanvatia.media.OnRecordListener;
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
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * CoreExecutor 核心执行类
 */
final class CoreExecutor {

	private final static String TAG = "CoreExecutor";
	/**
	 * Frame index into Thread.getStackTrace() that every logging block uses to read the class,
	 * method, file and line for its log prefix. Changing it moves every prefix in this class to a
	 * different frame.
	 */
	private int medStackIndex = 2;
	/**
	 * Filled lazily by getCoreService; stays null until the first call.
	 */
	private CoreService coreService;
	/**
	 * Filled lazily by getConfig; stays null until the first call.
	 */
	private AIConfig mConfig;
	/**
	 * 录音是否被禁用了
	 */
	private boolean isRecordDenied;
	/**
	 * Synthesis buffer shared by all synthStart calls. It is created on the first call and reset
	 * on each later one, then filled by the engine callback until an empty binary chunk triggers
	 * the write. A second synthStart therefore clears whatever an earlier one has gathered so far.
	 */
	private ByteArrayOutputStream byteArrayOutputStream;

	/** 获取 coreService 实例 */
	public CoreService getCoreService() {
		// Fetches the singleton on the first call and keeps it, so later calls return the cached
		// field without asking CoreService again.
		return coreService == null ? coreService = CoreService.getInstance()
				: coreService;
	}

	/** 获取配置中心实例 */
	public AIConfig getConfig() {

		return mConfig == null ? mConfig = AIConfig.getInstance() : mConfig;
	}

	/**录音开始 */
	protected void recordStart(final Context context, final Engine engine,
			CoreLaunchParam param, final OnLaunchProcessListener dispatcher,
			IRecorder recorder, LaunchExtension extension) {

		// Builds the prefix "Class.method(File:line) method invokes." from the frame at
		// medStackIndex. The other methods repeat the same block, and later log lines re-read only
		// the line number.
		int lineNumber = Thread.currentThread().getStackTrace()[medStackIndex]
				.getLineNumber();
		String className = Thread.currentThread().getStackTrace()[medStackIndex]
				.getClassName();
		String fileName = Thread.currentThread().getStackTrace()[medStackIndex]
				.getFileName();
		String methodName = Thread.currentThread()
				.getStackTrace()[medStackIndex].getMethodName();
		StringBuilder logBuilder = new StringBuilder(className + "."
				+ methodName + "(" + fileName + ":" + lineNumber + ")");
		logBuilder.append(" " + methodName + " invokes.");
		LoggerHelper.info(null, logBuilder.toString());

		// The current assignment receives every engine result and is finished on each failure path
		// below. The engine callback skips queuing when it is null.
		final Assignment assignment = getCoreService().peekAssignment();
		if (getConfig().isAndroidDebug()) {
			Log.i(TAG, "record assignment is " + assignment);
		}

		// A 64-byte out buffer that aiengineStart fills with the token id. Trimmed to a string, it
		// later names the default record file, and it is stored as CoreService's last token id.
		final byte[] tokenId = new byte[64];

		String cfgText = null;
		try {
			// getCoreLaunchParams can throw JSONException. In that case the error code depends on
			// the mode, 960011 online and 961011 offline, and the assignment is finished so
			// nothing waits on it.
			cfgText = param.getCoreLaunchParams();
			if (getConfig().isAndroidDebug()) {
				Log.d(TAG, "cfgText " + cfgText);
			}
		} catch (JSONException e) {
			int lineNumber2 = Thread.currentThread()
					.getStackTrace()[medStackIndex].getLineNumber();

			logBuilder = new StringBuilder(className + "." + methodName + "("
					+ fileName + ":" + lineNumber2 + ")");
			logBuilder.append(" record assignment cfg text null.");
			LoggerHelper.error(null, logBuilder.toString());

			int errorCode = param.isOnline() ? 960011 : 961011;
			dispatcher.onError(errorCode,
					ErrorCode.getErrorMsg(errorCode, 2));
			assignment.finish();
			return;
		}

		// The recorder is reset only for live recording; when the extension names an audio source
		// file, the reset is skipped.
		if (null == extension
				|| null == extension.getAudioSource()) {
			recorder.reset();
		}

		// The engine is passed through withRunning(true) here and withRunning(false) on stop
		// paths. The callback runs for each engine result and wraps it as a JsonMessage for the
		// assignment.
		int rv = AIEngineProxy.aiengineStart(engine.withRunning(true), cfgText, tokenId,
				new AIEngine.aiengine_callback() {

					@Override
					public int run(byte[] uniqueId, int msgType, byte[] msg,
							int msgSize) {

						// Set after a recorder error 923010 or 923011. While it is set, engine
						// results are dropped instead of being queued.
						if (isRecordDenied) {
							return 0;
						}

						if (assignment != null) {
							JsonMessage message = new JsonMessage(uniqueId,
									msg, msgSize, assignment);
							assignment.offerMessage(message, 1000,
									TimeUnit.MILLISECONDS);
						}
						return 0;
					}
				}, context);

		if (getConfig().isAndroidDebug()) {
			Log.i(TAG, "engine start rv=" + rv);
		}

		// aiengineStart returning -1 is treated as failure. The engine is stopped with its flag
		// set false, 900000 is reported to the dispatcher, and the assignment is finished before
		// returning.
		if (-1 == rv) {

			int lineNumber2 = Thread.currentThread()
					.getStackTrace()[medStackIndex].getLineNumber();

			logBuilder = new StringBuilder(className + "." + methodName + "("
					+ fileName + ":" + lineNumber2 + ")");

			logBuilder.append(" record assignment engine start failed, engine is "+ engine);
			LoggerHelper.error(null, logBuilder.toString());
			AIEngineProxy.aiengineStop(engine.withRunning(false));
			dispatcher.onError(900000, ErrorCode.getErrorMsg(900000, 2));
			assignment.finish();
			return;

		} else {

			int lineNumber2 = Thread.currentThread()
					.getStackTrace()[medStackIndex].getLineNumber();

			logBuilder = new StringBuilder(className + "." + methodName + "("
					+ fileName + ":" + lineNumber2 + ")");
			logBuilder.append(" record assignment engine started, engine is "+ engine);

			LoggerHelper.debug(null, logBuilder.toString());
		}

		File file = null;
		// An explicit audio source path becomes the record file as is. Otherwise
		// determineRecordFile derives one from the extension's audio name or from the token id.
		if (extension != null && extension.getAudioSource() != null) {
			file = new File(extension.getAudioSource());
		} else {
			file = determineRecordFile(context, tokenId, extension);
		}

		assignment.setRecordFile(new RecordFile(file));
		// Cleared before the recorder starts, so a denial from an earlier run does not make this
		// run's engine results disappear.
		isRecordDenied = false;

		// Each recorded chunk goes straight into aiengineFeed with its length. The offset argument
		// is not used, so chunks are fed from index 0. The same listener relays volume and errors
		// to the dispatcher.
		rv = recorder.start(file, new OnRecordListener() {

			@Override
			public void callback(byte[] data, int offset, int len) {

				int rv = AIEngineProxy.aiengineFeed(engine, data, len);
				Log.d("sdk2_record", "recorder callback, engine feed " + rv);
			}

			@Override
			public void onRecordFileEnd() { // 录音自动截止回调
				// recordStop runs on a new thread, so recorder.stop() is not called from within
				// the recorder's own end-of-file callback.
				new Thread(new Runnable() {
					public void run() {

						recordStop(engine); // 录音截止
					}
				}).start();
			}

			@Override
			public void onRealTimeVolume(double db) {

				dispatcher.onRealTimeVolume(db);
			}

			@Override
			public void onError(int err, ErrorCode.ErrorMsg errMsg) {

				// Only the line number is read again here. The class, method and file names are
				// the ones captured when recordStart was entered.
				int lineNumber2 = Thread.currentThread()
						.getStackTrace()[medStackIndex].getLineNumber();

				StringBuilder logBuilder = new StringBuilder(className + "."
						+ methodName + "(" + fileName + ":" + lineNumber2 + ")");
				logBuilder.append(" record assignment recorder error, "
						+ errMsg.getDescription());
				LoggerHelper.error(null, logBuilder.toString());

				// Only codes 923010 and 923011 set isRecordDenied. Every error, including those
				// two, is still passed on to the dispatcher.
				switch (err) {
				case 923010:
				case 923011:
					isRecordDenied = true;
					break;

				}
				if (dispatcher != null) {// 调用方法[设定的录音异常回调] onError
					dispatcher.onError(err, errMsg); // 提醒调用方
				}
			}
		});

		// If the recorder fails to start, both engine and recorder are stopped and the method
		// returns before countdown. CoreService's last token id and launch params keep their
		// earlier values.
		if (-1 == rv) {

			AIEngineProxy.aiengineStop(engine);
			recorder.stop();
			return;
		}

		// Reached only when both engine and recorder started. countdown runs first, then the token
		// id and launch params are stored in CoreService.
		assignment.countdown();
		getCoreService().setLastTokenId(tokenId);
		getCoreService().setLastLaunchParam(param);

		int lineNumber2 = Thread.currentThread().getStackTrace()[medStackIndex]
				.getLineNumber();

		logBuilder = new StringBuilder(className + "." + methodName + "("
				+ fileName + ":" + lineNumber2 + ")");
		logBuilder.append(" record assignment recorder started.");

		LoggerHelper.debug(null, logBuilder.toString());
	}

	/** 录音重分析 */
	protected void recordRedo(final Context context, final Engine engine,
			byte[] tokenId, final OnLaunchProcessListener dispatcher) {

		// Calls aiengineRedo for a given token id with no recorder involved. Results are queued to
		// the current assignment as in recordStart, and each callback's text is also logged.
		final Assignment assignment = getCoreService().peekAssignment();
		AIEngineProxy.aiengineRedo(engine, tokenId,
				new AIEngine.aiengine_callback() {

					@Override
					public int run(byte[] uniqueId, int msgType, byte[] msg,
							int msgSize) {

						Log.d("AAA", "======aiengine_callback======"
								+ new String(msg).trim());

						if (assignment != null) {
							JsonMessage message = new JsonMessage(uniqueId,
									msg, msgSize, assignment);
							assignment.offerMessage(message, 1000,
									TimeUnit.MILLISECONDS);
						}

						return 0;
					}
				}, context);
	}

	/**录音停止 */
	protected int recordStop(final Engine engine) {

		int lineNumber = Thread.currentThread().getStackTrace()[medStackIndex]
				.getLineNumber();
		String className = Thread.currentThread().getStackTrace()[medStackIndex]
				.getClassName();
		String fileName = Thread.currentThread().getStackTrace()[medStackIndex]
				.getFileName();
		String methodName = Thread.currentThread()
				.getStackTrace()[medStackIndex].getMethodName();
		StringBuilder logBuilder = new StringBuilder(className + "."
				+ methodName + "(" + fileName + ":" + lineNumber + ")");
		logBuilder.append(" " + methodName + " invokes.");
		LoggerHelper.info(null, logBuilder.toString());

		// The recorder is taken from the assignment, so with no current assignment only the engine
		// is stopped. The return value is aiengineStop's result.
		Assignment assignment = getCoreService().peekAssignment();
		if (assignment != null) {

			IRecorder recorder = assignment.getRecorder();
			if (recorder != null) {

				recorder.stop();
			}
		}
		int rv = AIEngineProxy.aiengineStop(engine.withRunning(false));

		return rv;
	}

	/**回放开始 */
	protected void replayStart(Context context, File audioFile,
			final OnReplayListener replayListener) {

		int lineNumber = Thread.currentThread().getStackTrace()[medStackIndex]
				.getLineNumber();
		String className = Thread.currentThread().getStackTrace()[medStackIndex]
				.getClassName();
		String fileName = Thread.currentThread().getStackTrace()[medStackIndex]
				.getFileName();
		String methodName = Thread.currentThread()
				.getStackTrace()[medStackIndex].getMethodName();
		StringBuilder logBuilder = new StringBuilder(className + "."
				+ methodName + "(" + fileName + ":" + lineNumber + ")");
		logBuilder.append(" " + methodName + " invokes.");
		LoggerHelper.info(null, logBuilder.toString());

		// Replay reads the current assignment, gives it the MediaPlayer, and finishes it with
		// finish2 on error or on completion.
		final Assignment assignment = getCoreService().peekAssignment();

		MediaPlayer player = null;
		try {

			// The file's absolute path is parsed as a Uri. MediaPlayer.create returns null when it
			// cannot prepare, so the getDuration call then throws and the catch below handles it.
			Uri uri = Uri.parse(audioFile.getAbsolutePath());

			player = MediaPlayer.create(context, uri);
			int duration = player.getDuration();

			assignment.setMediaPlayer(player);
			// The listener receives the duration in milliseconds before playback starts.
			replayListener.onBeforeReplay(duration);
		} catch (Exception e) {

			int lineNumber2 = Thread.currentThread()
					.getStackTrace()[medStackIndex].getLineNumber();

			logBuilder = new StringBuilder(className + "." + methodName + "("
					+ fileName + ":" + lineNumber2 + ")");
			logBuilder.append(" " + "media player cannot prepare.");
			LoggerHelper.error(e, logBuilder.toString());

			// A prepare failure reports 940014 to the replay listener and closes the assignment
			// with finish2.
			int errCode = 940014;
			replayListener.onError(errCode, ErrorCode.getErrorMsg(errCode, 2));

			// assignment Completed
			assignment.finish2();
			return;
		}

		// When playback reaches its end, the listener logs and closes the assignment with finish2.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

				int lineNumber2 = Thread.currentThread()
						.getStackTrace()[medStackIndex].getLineNumber();

				StringBuilder logBuilder = new StringBuilder(className + "."
						+ methodName + "(" + fileName + ":" + lineNumber2 + ")");
				logBuilder.append(" " + "media player complete.");
				LoggerHelper.debug(null, logBuilder.toString());

				// assignment Completed
				assignment.finish2();
			}

		});

		// If start throws IllegalStateException it is printed and logged only; the replay listener
		// is not told.
		try {
			player.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();

			int lineNumber2 = Thread.currentThread()
					.getStackTrace()[medStackIndex].getLineNumber();

			logBuilder = new StringBuilder(className + "." + methodName + "("
					+ fileName + ":" + lineNumber2 + ")");
			logBuilder.append(" " + "media player start failed.");
			LoggerHelper.error(e, logBuilder.toString());
		}
	}

	/**回放停止 */
	protected int replayStop() {

		int lineNumber = Thread.currentThread().getStackTrace()[medStackIndex]
				.getLineNumber();
		String className = Thread.currentThread().getStackTrace()[medStackIndex]
				.getClassName();
		String fileName = Thread.currentThread().getStackTrace()[medStackIndex]
				.getFileName();
		String methodName = Thread.currentThread()
				.getStackTrace()[medStackIndex].getMethodName();
		StringBuilder logBuilder = new StringBuilder(className + "."
				+ methodName + "(" + fileName + ":" + lineNumber + ")");
		logBuilder.append(" " + methodName + " invokes.");
		LoggerHelper.info(null, logBuilder.toString());

		/*
		 * assignment Stop
		 */
		Assignment assignment = getCoreService().peekAssignment();
		// Stopping replay only calls finish2 on the assignment when there is one; this method does
		// not touch the player, and the return value is always 0.
		if (assignment != null) {
			assignment.finish2();
		}
		return 0;
	}

	/**合成开始 */
	protected void synthStart(final Context context, final Engine engine,
			CoreLaunchParam param,
			final OnSyntheProcessListener syntheProcessListener,
			LaunchExtension extension) {

		int lineNumber = Thread.currentThread().getStackTrace()[medStackIndex]
				.getLineNumber();
		String className = Thread.currentThread().getStackTrace()[medStackIndex]
				.getClassName();
		String fileName = Thread.currentThread().getStackTrace()[medStackIndex]
				.getFileName();
		String methodName = Thread.currentThread()
				.getStackTrace()[medStackIndex].getMethodName();
		StringBuilder logBuilder = new StringBuilder(className + "."
				+ methodName + "(" + fileName + ":" + lineNumber + ")");
		logBuilder.append(" " + methodName + " invokes.");
		LoggerHelper.info(null, logBuilder.toString());

		// Synthesis follows the same start, error and countdown steps as recordStart but uses no
		// recorder. Audio arrives through the engine callback.
		final Assignment assignment = getCoreService().peekAssignment();
		Log.d(TAG, "synthe assignment is " + assignment);

		// A 64-byte out buffer filled by aiengineStart. The callback names its file from the
		// uniqueId it is given.
		final byte[] uniqueKey = new byte[64];

		String cfgText = null;
		try {
			cfgText = param.getCoreLaunchParams();
			if (getConfig().isAndroidDebug()) {
				 Log.d(TAG, "syn cfgText is " + cfgText);
			}
		} catch (JSONException e) {
			if (getConfig().isAndroidDebug()) {
				 Log.e(TAG, "syn cfgText error", e);
			}

			int lineNumber2 = Thread.currentThread()
					.getStackTrace()[medStackIndex].getLineNumber();

			logBuilder = new StringBuilder(className + "." + methodName + "("
					+ fileName + ":" + lineNumber2 + ")");
			logBuilder.append(" syn assignment cfg text null.");
			LoggerHelper.error(null, logBuilder.toString());

			// Same config-error codes as recording: 960011 online and 961011 offline.
			int errorCode = param.isOnline() ? 960011 : 961011;
			syntheProcessListener.onError(errorCode,
					ErrorCode.getErrorMsg(errorCode, 2));
			assignment.finish();
			return;
		}

		// Reusing and resetting the buffer means each synthesis starts from an empty buffer.
		if (byteArrayOutputStream == null) {

			byteArrayOutputStream = new ByteArrayOutputStream();
		} else {

			byteArrayOutputStream.reset();
		}

		// Copied to a final local so the anonymous callback can read the extension.
		final LaunchExtension finalLaunchExtension = extension;

		int rv = AIEngineProxy.aiengineStart(engine.withRunning(true), cfgText, uniqueKey,
				new AIEngine.aiengine_callback() {

					@Override
					public int run(byte[] uniqueId, int msgType, byte[] msg,
							int msgSize) {

						// Binary messages carry audio. Non-empty chunks are appended to the buffer
						// and a zero-size chunk marks the end, while every other message type goes
						// to the assignment as a JsonMessage.
						if (msgType == AIEngineProxy.AIENGINE_MESSAGE_TYPE_BIN) { // 二进制类型

							if (getConfig().isAndroidDebug()) {
								 Log.d(TAG, "syn receive audio with id "
								 + new String(uniqueId) + " " + msgSize);
							}

							if (msgSize == 0) { // 合成完毕

								// The file comes from determineSyntheFile, using the extension's
								// audio name or the callback's uniqueId under the synthesis path.
								// It is set on the assignment before writing.
								File audioFile = determineSyntheFile(context,
										uniqueId, finalLaunchExtension);// 生成合成文件
								assignment
										.setSyntheFile(new SyntheFile(audioFile));
								byte[] audio = byteArrayOutputStream
										.toByteArray();

								// The whole buffer is written at once. For example, chunks of
								// 4000, 4000 and 1200 bytes give a length of 9200.
								int length = byteArrayOutputStream.size();

								try {
									OutputStream outputStream = new FileOutputStream(
											audioFile);
									outputStream.write(audio, 0, length); // 写入合成音频
									outputStream.flush();
									outputStream.close();

									syntheProcessListener.onAfterSynthe(
											0, null,
											assignment.getSyntheFile());
								} catch (Exception e) { // 文件写入异常

									if (getConfig().isAndroidDebug()) {
										 Log.e(TAG, "syn audio write error ",e);
									}

									// onAfterSynthe gets the same arguments whether or not the
									// write succeeded, so those arguments do not tell the listener
									// which case happened.
									syntheProcessListener.onAfterSynthe(
											0, null,
											assignment.getSyntheFile());
								}
							} else {

								byteArrayOutputStream.write(msg, 0, msgSize);
							}
						} else {

							JsonMessage json = new JsonMessage(uniqueId, msg,
									msgSize, assignment);
							 assignment.offerMessage(json, 1000, TimeUnit.MILLISECONDS);
						}
						return 0;
					}

				}, context);

		// A failed start is handled as in recordStart: the running flag is cleared, 900000 is
		// reported, and the assignment is finished.
		if (-1 == rv) {
			if (getConfig().isAndroidDebug()) {
				 Log.e(TAG, "engine start failed");
			}

			int lineNumber2 = Thread.currentThread()
					.getStackTrace()[medStackIndex].getLineNumber();

			logBuilder = new StringBuilder(className + "." + methodName + "("
					+ fileName + ":" + lineNumber2 + ")");
			logBuilder.append(" syn assignment engine start failed.");
			LoggerHelper.error(null, logBuilder.toString());

			AIEngineProxy.aiengineStop(engine.withRunning(false));
			syntheProcessListener.onError(900000, ErrorCode.getErrorMsg(900000, 2));
			assignment.finish();
			return;
		}

		// countdown runs only after the engine started successfully.
		assignment.countdown();

		int lineNumber2 = Thread.currentThread().getStackTrace()[medStackIndex]
				.getLineNumber();

		logBuilder = new StringBuilder(className + "." + methodName + "("
				+ fileName + ":" + lineNumber2 + ")");
		logBuilder.append(" syn assignment engine started.");

		LoggerHelper.debug(null, logBuilder.toString());
		if (getConfig().isAndroidDebug()) {
			 Log.i(TAG, "engine start rv->" + rv);
		}
	}

	/**合成停止 */
	protected int synthStop(final Engine engine) {

		int lineNumber = Thread.currentThread().getStackTrace()[medStackIndex]
				.getLineNumber();
		String className = Thread.currentThread().getStackTrace()[medStackIndex]
				.getClassName();
		String fileName = Thread.currentThread().getStackTrace()[medStackIndex]
				.getFileName();
		String methodName = Thread.currentThread()
				.getStackTrace()[medStackIndex].getMethodName();
		StringBuilder logBuilder = new StringBuilder(className + "."
				+ methodName + "(" + fileName + ":" + lineNumber + ")");
		logBuilder.append(" " + methodName + " invokes.");
		LoggerHelper.info(null, logBuilder.toString());

		// Returns 0 at once when the engine is not marked running, so a repeated stop does not
		// stop the engine or finish the assignment a second time.
		if (!engine.isRunning()) return 0;
		Assignment assignment = getCoreService().peekAssignment();
		int rv = AIEngineProxy.aiengineStop(engine.withRunning(false));
		assignment.finish();

		return rv;
	}

	/**获取本地资源列表 */
	protected List<NativeResource> getNativeEntityList() throws Exception {

		int lineNumber = Thread.currentThread().getStackTrace()[medStackIndex]
				.getLineNumber();
		String className = Thread.currentThread().getStackTrace()[medStackIndex]
				.getClassName();
		String fileName = Thread.currentThread().getStackTrace()[medStackIndex]
				.getFileName();
		String methodName = Thread.currentThread()
				.getStackTrace()[medStackIndex].getMethodName();
		StringBuilder logBuilder = new StringBuilder(className + "."
				+ methodName + "(" + fileName + ":" + lineNumber + ")");
		logBuilder.append(" " + methodName + " invokes.");
		LoggerHelper.info(null, logBuilder.toString());

		// Builds a list of downloadable offline resources by scraping a fixed listing page,
		// reading one row per archive.
		List<NativeResource> list = new ArrayList<NativeResource>();

		URL url = null;
		String html = null;

		try {
			// The page is read as UTF-8 text with lines joined without separators, then normalized
			// by HtmlParser.formatHtml before it is parsed as XML.
			url = new URL("https://res-server.example/Users/demo.user/eval/bin/");
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setRequestMethod(HttpMethod.GET.toString());
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(5000);

			urlConnection.connect(); // 连接

			InputStream is = urlConnection.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "utf8");
			BufferedReader br = new BufferedReader(isr);

			StringBuilder content = new StringBuilder();

			String str = null;

			while ((str = br.readLine()) != null) {

				content.append(str);
			}

			br.close();
			isr.close();
			is.close();
			urlConnection.disconnect();

			html = HtmlParser.formatHtml(content.toString());

		} catch (Exception e) {

			e.printStackTrace();
			// Any fetch error is printed and leaves html null.
			html = null;
		}

		Document doc = null;

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 禁用外部实体解析
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			ByteArrayInputStream bais = new ByteArrayInputStream(
					html.getBytes());

			doc = builder.parse(bais);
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

		// Only the first table is read, and its direct child nodes are treated as rows.
		NodeList tables = doc.getElementsByTagName("table");
		NodeList trs = tables.item(0).getChildNodes();

		if (trs != null) {

			int trCount = trs.getLength();
			// Rows 0 and 1 and the last row are skipped. With trCount 7 the loop stops at i < 6
			// and the guard skips 0 and 1, so rows 2 to 5 are read.
			for (int i = 0; i < trCount - 1; i++) {

				if (i < 2) {

					continue;
				}

				NodeList tds = trs.item(i).getChildNodes();

				// Child 1 of each row is taken as the name cell and child 3 as the size cell.
				Node nameNode = tds.item(1);
				Node sizeNode = tds.item(3);

				// The base is the listing's protocol, host and path, without port or query; each
				// resource name is appended to it.
				String hostUrl = url.getProtocol() + "://" + url.getHost()
						+ url.getPath();
				String resName = nameNode.getTextContent();
				CoreType internalCoreType = null;
				// Only names ending in .zip become resources. A name starting with "eng" or "chn"
				// that contains "wrd" or "snt" gets the matching core type, and any other name
				// keeps a null type.
				if (resName != null && resName.endsWith(".zip")) {

					if (resName.startsWith("eng")) {
						if (resName.contains("wrd"))
							internalCoreType = CoreType.en_word_score;
						else if (resName.contains("snt"))
							internalCoreType = CoreType.en_sent_score;
					} else if (resName.startsWith("chn")) {
						if (resName.contains("wrd"))
							internalCoreType = CoreType.cn_word_score;
						else if (resName.contains("snt"))
							internalCoreType = CoreType.cn_sent_score;
					}

					String resDir = getConfig().getDownloadFilePath();
					long resSize = 0;
					String size = sizeNode.getTextContent().trim();
					// Letters are stripped and the number is scaled by 1024 per unit. For example,
					// "2M" gives 2 * 1024 * 1024 = 2097152, and a value with no G, M or K suffix
					// is taken as bytes.
					if (size.endsWith("G")) {

						size = size.replaceAll("[a-zA-Z]", "");
						resSize = (long) Double.parseDouble(size) * 1024L
								* 1024L * 1024L;
					} else if (size.endsWith("M")) {

						size = size.replaceAll("[a-zA-Z]", "");
						resSize = (long) Double.parseDouble(size) * 1024L
								* 1024L;
					} else if (size.endsWith("K")) {

						size = size.replaceAll("[a-zA-Z]", "");
						resSize = (long) Double.parseDouble(size) * 1024L;
					} else {

						size = size.replaceAll("[a-zA-Z]", "");
						resSize = (long) Double.parseDouble(size);
					}

					// A leading slash is dropped because the base path already ends in one, which
					// keeps the URL from having a double slash.
					if (resName.startsWith("/"))
						resName = resName.substring(1);

					String resUrl = hostUrl + resName;

					list.add(new NativeResource(internalCoreType, resDir,
							resName, resUrl, resSize));
				}

			}
		}

		return list;
	}

	/**下载本地资源 */
	protected NativeResource getNativeEntity(NativeResource nativeEntity,
			OnNativeDownloadListener listener) throws Exception {

		int lineNumber = Thread.currentThread().getStackTrace()[medStackIndex]
				.getLineNumber();
		String className = Thread.currentThread().getStackTrace()[medStackIndex]
				.getClassName();
		String fileName = Thread.currentThread().getStackTrace()[medStackIndex]
				.getFileName();
		String methodName = Thread.currentThread()
				.getStackTrace()[medStackIndex].getMethodName();
		StringBuilder logBuilder = new StringBuilder(className + "."
				+ methodName + "(" + fileName + ":" + lineNumber + ")");
		logBuilder.append(" " + methodName + " invokes.");
		LoggerHelper.info(null, logBuilder.toString());

		try {

			HttpURLConnection urlConnection = (HttpURLConnection) new URL(
					nativeEntity.getUrl()).openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setRequestMethod(HttpMethod.GET.toString());
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(5000);

			urlConnection.connect(); // 连接

			File file = null;

			// The resource directory is created if it does not exist yet.
			file = new File(nativeEntity.getResDir());
			if (file != null && !file.exists()) {

				file.mkdirs();
			}

			// Both paths are compared in canonical form, and a separator is appended so that a
			// sibling directory such as "res2" does not pass as lying inside "res". A name like
			// "../x.zip" resolves outside, so the connection is closed and an IOException is
			// thrown.
			File resDirFile = new File(nativeEntity.getResDir());
			File target = new File(resDirFile, nativeEntity.getResName());
			String resDirPath = resDirFile.getCanonicalPath();
			if (!resDirPath.endsWith(File.separator)) {
				resDirPath = resDirPath + File.separator;
			}
			if (!target.getCanonicalPath().startsWith(resDirPath)) {
				urlConnection.disconnect();
				throw new IOException("resource name outside resource directory: "
						+ nativeEntity.getResName());
			}

			OutputStream os = new FileOutputStream(target);

			// Load the data.
			InputStream is = urlConnection.getInputStream();
			// Copies the response body to the target in 512-byte chunks until read returns -1.
			byte[] buffer = new byte[512];

			while (true) {
				int bytesRead = is.read(buffer, 0, buffer.length);
				if (bytesRead == -1)
					break;
				os.write(buffer, 0, bytesRead);
			}
			is.close();
			os.close();

		} catch (Exception e) {

			// Download and file errors are printed and rethrown. On success the same
			// NativeResource object is returned unchanged.
			e.printStackTrace();
			throw e;
		}

		return nativeEntity;
	}

	/**授权激活 */
	protected void accessActivation(Context context,ActivationCallback activationListener) {

		String activationInfo;

		// Without a user id the request holds only the app key and secret key. With one, the user
		// id and the device id from getDeviceId are added.
		if (getConfig().getUserId() == null) {

			activationInfo = String.format(
					"{\"appKey\":\"%s\",\"secretKey\":\"%s\"}",
					getConfig().getAppKey(), getConfig().getSecretKey());
		} else {

			String deviceId = getDeviceId(context);

			activationInfo = String
					.format("{\"appKey\":\"%s\",\"secretKey\":\"%s\", \"userId\":\"%s\", \"deviceId\":\"%s\"}",
							getConfig().getAppKey(),
							getConfig().getSecretKey(), getConfig()
									.getUserId(), deviceId);
		}

		// The request bytes are padded with zeros or cut to 512. aiengineOpt with code 6 writes
		// its reply into the same array, and a positive rv is taken as the reply length.
		byte[] json = Arrays.copyOf(activationInfo.getBytes(), 512);
		int rv = AIEngineProxy.aiengineOpt(null, 6, json, 512);

		File provisionFile = null;
		String serialNumber = null;
		
		if (rv > 0) {
			
			// For example, rv 40 means the first 40 bytes hold the reply JSON.
			String ret = new String(json, 0, rv);
			try {
				JSONObject jsonObject = new JSONObject(ret);
				
				// The serial number is saved as text in the files directory under "serial_number".
				// A write error is printed and the value is still passed on.
				if (jsonObject.has("serialNumber")) {
					
					serialNumber = jsonObject.getString("serialNumber");
					File serialNumberFile = new File(
							FileHelper.getFilesDir(context), 
							"serial_number"
					); 
					try {
						FileHelper.writeFileAsString(serialNumberFile, serialNumber);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				// The provision value is decoded from Base64 and written to
				// "aiengine.<appKey>.provision". provisionFile is set even if the write fails.
				if (jsonObject.has("provision")) {
					
					String provision = jsonObject.getString("provision");
					Log.d("AAA", "provision received");

					provisionFile = new File(FileHelper.getFilesDir(context),
							String.format(Locale.getDefault(),
									"aiengine.%s.provision", getConfig()
											.getAppKey()));

					try {
						FileHelper.writeFileAsBytes(provisionFile,
								Base64.decode(provision, Base64.DEFAULT));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		// The callback runs whether or not a reply arrived, with null in place of anything not
		// received.
		activationListener.onActivation(serialNumber, provisionFile);
	}

	/**注册序列号 */
	protected String registerSerialNumber(Context context) {

		int lineNumber = Thread.currentThread().getStackTrace()[medStackIndex]
				.getLineNumber();
		String className = Thread.currentThread().getStackTrace()[medStackIndex]
				.getClassName();
		String fileName = Thread.currentThread().getStackTrace()[medStackIndex]
				.getFileName();
		String methodName = Thread.currentThread()
				.getStackTrace()[medStackIndex].getMethodName();
		StringBuilder logBuilder = new StringBuilder(className + "."
				+ methodName + "(" + fileName + ":" + lineNumber + ")");
		logBuilder.append(" " + methodName + " invokes.");
		LoggerHelper.info(null, logBuilder.toString());

		// Builds the same request as accessActivation but only returns the serial number. An
		// "error" field is logged instead, and nothing is written to disk.
		String activationInfo;

		if (getConfig().getUserId() == null) {

			activationInfo = String.format(
					"{\"appKey\":\"%s\",\"secretKey\":\"%s\"}",
					getConfig().getAppKey(), getConfig().getSecretKey());
		} else {

			String deviceId = getDeviceId(context);

			activationInfo = String
					.format("{\"appKey\":\"%s\",\"secretKey\":\"%s\", \"userId\":\"%s\", \"deviceId\":\"%s\"}",
							getConfig().getAppKey(),
							getConfig().getSecretKey(), getConfig()
									.getUserId(), deviceId);
		}

		byte[] json = Arrays.copyOf(activationInfo.getBytes(), 512);
		int rv = AIEngineProxy.aiengineOpt(null, 6, json, 512);

		String serialNumber = null;

		if (rv > 0) {

			String ret = new String(json, 0, rv);
			try {

				JSONObject jsonObject = new JSONObject(ret);
				if (jsonObject.has("serialNumber")) {
					serialNumber = jsonObject.getString("serialNumber");
				} else if (jsonObject.has("error")) {
					Log.e(TAG, "serialNumber error " + jsonObject.getString("error"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return serialNumber;

	}

	/**获取本地设备识别码 */
	protected String getDeviceId(Context context) {

		int lineNumber = Thread.currentThread().getStackTrace()[medStackIndex]
				.getLineNumber();
		String className = Thread.currentThread().getStackTrace()[medStackIndex]
				.getClassName();
		String fileName = Thread.currentThread().getStackTrace()[medStackIndex]
				.getFileName();
		String methodName = Thread.currentThread()
				.getStackTrace()[medStackIndex].getMethodName();
		StringBuilder logBuilder = new StringBuilder(className + "."
				+ methodName + "(" + fileName + ":" + lineNumber + ")");
		logBuilder.append(" " + methodName + " invokes.");
		LoggerHelper.info(null, logBuilder.toString());

		// The native call fills a 1024-byte buffer, and trim drops the trailing zero bytes along
		// with any whitespace.
		byte[] buf = new byte[1024];
		AIEngineProxy.aiengineGetDeviceId(buf, context);
		return new String(buf).trim();
	}

	/**标识录音文件的保存地址 */
	protected File determineRecordFile(Context context, byte[] tokenId,
			LaunchExtension extension) {

		String filePath = null;
		String fileName = null;
		final String AUDIO_SUFFIX = getConfig().getAudioSuffix();

		// Without an extension, or when its audio name is null or empty, the file is the token id
		// plus the configured suffix in the record path.
		if (extension == null) {

			filePath = getConfig().getRecordFilePath();
			fileName = new String(tokenId).trim() + AUDIO_SUFFIX;
		} else {

			fileName = extension.getAudioName();

			if (fileName == null || "".equals(fileName)) {

				filePath = getConfig().getRecordFilePath();
				fileName = new String(tokenId).trim() + AUDIO_SUFFIX;
			} else {

				// A name that contains the path separator is split into parent directory and file
				// name, so the caller can place the file outside the record path. With suffix
				// ".wav", "a/b/take1" becomes directory "a/b" and file "take1.wav".
				if (fileName.contains(File.separator)) {

					File tmpFile = new File(fileName);
					filePath = tmpFile.getParent();
					fileName = tmpFile.getName();
				} else {

					filePath = getConfig().getRecordFilePath();
				}

				// The suffix check compares against the lower-cased name, so "take1.WAV" is kept
				// as it is when the suffix is ".wav".
				if (!fileName.toLowerCase().endsWith(AUDIO_SUFFIX)) {

					fileName = String.format(Locale.getDefault(), "%s%s",
							fileName, AUDIO_SUFFIX);
				}
			}
		}

		File audio = null;
		try {
			// When no path is configured, the file goes to <filesDir>/record. An exception while
			// building the File falls back to filesDir itself.
			if (filePath == null)
				filePath = FileHelper.getFilesDir(context) + File.separator
						+ "record";
			audio = new File(filePath, fileName);
		} catch (Exception e) {
			audio = new File(FileHelper.getFilesDir(context), fileName);
		}

		File parentFile = audio.getParentFile();
		// Missing parent directories are created. If that fails it is only logged, and the File is
		// returned anyway.
		if (!parentFile.exists()) {

			boolean mkdirs = parentFile.mkdirs();
			if (!mkdirs) {
				Log.e(TAG, "audio path not exists!");
			}
		}

		return audio;
	}

	/**标识合成文件的保存地址 */
	protected File determineSyntheFile(Context context, byte[] uniqueKey,
			LaunchExtension extension) {

		String filePath = null;
		String fileName = null;
		// Uses the same rules as determineRecordFile, but with the synthesis path and a fixed
		// ".wav" suffix; the fallback directory is still "record".
		final String AUDIO_SUFFIX = ".wav";

		if (extension == null) {

			filePath = getConfig().getSyntheFilePath();
			fileName = new String(uniqueKey).trim() + AUDIO_SUFFIX;
		} else {

			fileName = extension.getAudioName();

			if (fileName == null || "".equals(fileName)) {

				filePath = getConfig().getSyntheFilePath();
				fileName = new String(uniqueKey).trim() + AUDIO_SUFFIX;
			} else {

				if (fileName.contains(File.separator)) {

					File tmpFile = new File(fileName);
					filePath = tmpFile.getParent();
					fileName = tmpFile.getName();
				} else {

					filePath = getConfig().getSyntheFilePath();
				}

				if (!fileName.toLowerCase().endsWith(AUDIO_SUFFIX)) {

					fileName = String.format(Locale.getDefault(), "%s%s",
							fileName, AUDIO_SUFFIX);
				}
			}
		}

		File audio = null;
		try {

			if (filePath == null)
				filePath = FileHelper.getFilesDir(context) + File.separator
						+ "record";
			audio = new File(filePath, fileName);
		} catch (Exception e) {
			audio = new File(FileHelper.getFilesDir(context), fileName);
		}

		File parentFile = audio.getParentFile();
		if (!parentFile.exists()) {

			boolean mkdirs = parentFile.mkdirs();
			if (!mkdirs) {
				Log.e(TAG, "audio path not exists!");
			}
		}

		return audio;
	}
	
	/*
	 * 离线资源初始化
	 */
	protected void initRes(final Context context,
			final CoreCreateParam coreCreateParam) {

		// In offline mode the given resources are unpacked synchronously first. Then, in either
		// mode, a background thread unpacks the known core types missing from that list; when
		// online the list is null, so all 13 types are covered.
		if (!coreCreateParam.isOnline()) { // 离线

			initRes(coreCreateParam.getNativeResources());
		}

		// The thread is not joined, so this method returns while the background pass may still be
		// running.
		Thread t = new Thread(new Runnable() { // 更新

			public void run() {

				List<NativeResource> nrl = null;
				if (!coreCreateParam.isOnline())
					nrl = coreCreateParam.getNativeResources();
				List<NativeResource> unInitedRes = unInitedRes(nrl);
				initRes(unInitedRes);
			}
		});
		t.start();
	}

	/*
	 * 返回未初始化的离线资源集合
	 */
	private List<NativeResource> unInitedRes(List<NativeResource> nrl) {

		// Thirteen core types are candidates, and each type found in nrl is removed from them.
		List<CoreType> uit = new ArrayList<CoreType>();
		uit.add(CoreType.en_word_score);
		uit.add(CoreType.en_sent_score);
		uit.add(CoreType.en_pred_score);
		uit.add(CoreType.cn_word_score);
		uit.add(CoreType.cn_sent_score);
		uit.add(CoreType.en_sent_syn);
		uit.add(CoreType.cn_sent_syn);
		uit.add(CoreType.en_strn_exam);
		uit.add(CoreType.en_scne_exam);
		uit.add(CoreType.en_pqan_exam);
		uit.add(CoreType.en_q3a5_exam);
		uit.add(CoreType.en_pict_exam);
		uit.add(CoreType.en_prtl_exam);

		if (nrl != null && !nrl.isEmpty()) {

			for (NativeResource er : nrl) {

				uit.remove(er.getCoreType());
			}
		}

		// When every type is covered this returns null rather than an empty list. initRes(null)
		// then falls back to its fixed list of 15 archive names.
		if (uit.isEmpty())
			return null;

		nrl = new ArrayList<NativeResource>();

		for (CoreType ct : uit) {

			nrl.add(new NativeResource(ct));
		}

		return nrl;
	}

	/*
	 * 按资源列表初始化资源
	 */
	private void initRes(List<NativeResource> nrl) {

		// A null list selects the fixed set of 15 archive names. Otherwise each entry contributes
		// its core type's name plus ".zip".
		List<String> resNames = new ArrayList<String>();

		if (nrl == null) {

			resNames.add("en.word.score.zip");
			resNames.add("en.sent.score.zip");
			resNames.add("en.sent.rec.zip");
			resNames.add("en.pred.exam.zip");
			resNames.add("cn.word.score.zip");
			resNames.add("cn.sent.score.zip");
			resNames.add("en.sent.syn.zip");
			resNames.add("cn.sent.syn.zip");
			resNames.add("en.strn.exam.zip");
			resNames.add("en.scne.exam.zip");
			resNames.add("en.pqan.exam.zip");
			resNames.add("en.q3a5.exam.zip");
			resNames.add("en.oesy.exam.zip");
			resNames.add("en.pict.exam.zip");
			resNames.add("en.prtl.exam.zip");

		} else {

			for (NativeResource nr : nrl) {

				String csr = String.format("%s.zip", nr.getCoreType()
						.getType());
				resNames.add(csr);
			}
		}

		if (resNames.isEmpty())
			return;

		String resDirPath = getConfig().getResDirectory();

		// Nothing is done when no resource directory is configured.
		if (resDirPath == null)
			return;

		File resDir = new File(resDirPath);

		// Shared db directory under the resource directory, where the db files of the unpacked
		// resources are gathered.
		File dbDir = new File(resDirPath, "db");
		if (!dbDir.exists()) {

			dbDir.mkdirs();
		}

		for (String resName : resNames) {

			File zipRes = new File(resDir, resName);
			// The regex drops only the last extension, so "en.word.score.zip" becomes
			// "en.word.score".
			String pureResName = resName.replaceAll("\\.[^.]*$", "");
			File expandedRes = new File(resDir, pureResName);

			// A present archive replaces any earlier unpacked folder, is unzipped, and is then
			// deleted. IO errors are printed and the loop moves on to the next name.
			if (zipRes.exists()) {

				if (expandedRes.exists()) {

					FileHelper.deldir(expandedRes);
				}

				try {

					InputStream sourcePath = new FileInputStream(zipRes);
					try {
						FileHelper.unzip(sourcePath, expandedRes);
					} finally {
						sourcePath.close();
					}
					zipRes.delete();
				} catch (FileNotFoundException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}
			} else {

				// With no archive present, an already unpacked folder has the plain files in its
				// db subfolder moved into the shared db directory, and that subfolder is deleted.
				// Only the first db folder found is handled, so files unzipped in one call are
				// moved on a later call.
				File[] files = expandedRes.listFiles();

				if (files != null && files.length > 0) {

					for (File file : files) {

						if (file.isDirectory() && "db".equals(file.getName())) {

							File[] dbFiles = file.listFiles();

							for (File dbFile : dbFiles) {

								if (dbFile.isFile()) {

									dbFile.renameTo(new File(dbDir, dbFile
											.getName()));
								}
							}

							FileHelper.deldir(file);
							break;
						}
					}
				}
			}
		}

		Log.d(TAG, "============== native resource ready! ==============");
	}

	/**
	 * Parses an XML stream into Resource entries, reading only the first element for each of seven
	 * resource tags, plus every vad element. For each tag it reads version, url and md5 child
	 * elements. A parse error is printed, and the list built up to that point is returned.
	 */
	@SuppressWarnings("unused")
	private List<Resource> xml2Resources(InputStream inputStream) {

		List<Resource> resources = new ArrayList<Resource>();

		try {

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db;

			db = dbf.newDocumentBuilder();

			Document doc = db.parse(inputStream);

			// The same block repeats for each of the seven tags, and each one adds at most one
			// Resource.
			NodeList ews = doc.getElementsByTagName("en.word.score");
			if (ews != null && ews.getLength() > 0) {

				Node node = ews.item(0);
				String nodeName = node.getNodeName();
				Resource res = new Resource();
				res.setName(nodeName);
				NodeList childNodes = node.getChildNodes();

				for (int k = 0; k < childNodes.getLength(); k++) {

					Node childNode = childNodes.item(k);
					String key = childNode.getNodeName();
					String value = childNode.getTextContent();

					// Keys match case-insensitively. A repeated key overwrites the earlier value,
					// and any other child, such as a whitespace text node, is ignored.
					if ("version".equalsIgnoreCase(key)) {
						res.setVersion(value);
					}

					if ("url".equalsIgnoreCase(key)) {
						res.setUrl(value);
					}

					if ("md5".equalsIgnoreCase(key)) {
						res.setMd5(value);
					}

				}

				resources.add(res);
			}

			NodeList ess = doc.getElementsByTagName("en.sent.score");
			if (ess != null && ess.getLength() > 0) {

				Node node = ess.item(0);
				String nodeName = node.getNodeName();
				Resource res = new Resource();
				res.setName(nodeName);
				NodeList childNodes = node.getChildNodes();

				for (int k = 0; k < childNodes.getLength(); k++) {

					Node childNode = childNodes.item(k);
					String key = childNode.getNodeName();
					String value = childNode.getTextContent();

					if ("version".equalsIgnoreCase(key)) {
						res.setVersion(value);
					}

					if ("url".equalsIgnoreCase(key)) {
						res.setUrl(value);
					}

					if ("md5".equalsIgnoreCase(key)) {
						res.setMd5(value);
					}
				}

				resources.add(res);
			}

			NodeList eps = doc.getElementsByTagName("en.pred.score");
			if (eps != null && eps.getLength() > 0) {

				Node node = eps.item(0);
				String nodeName = node.getNodeName();
				Resource res = new Resource();
				res.setName(nodeName);
				NodeList childNodes = node.getChildNodes();

				for (int k = 0; k < childNodes.getLength(); k++) {

					Node childNode = childNodes.item(k);
					String key = childNode.getNodeName();
					String value = childNode.getTextContent();

					if ("version".equalsIgnoreCase(key)) {
						res.setVersion(value);
					}

					if ("url".equalsIgnoreCase(key)) {
						res.setUrl(value);
					}

					if ("md5".equalsIgnoreCase(key)) {
						res.setMd5(value);
					}
				}

				resources.add(res);
			}

			NodeList cws = doc.getElementsByTagName("cn.word.score");
			if (cws != null && cws.getLength() > 0) {

				Node node = cws.item(0);
				String nodeName = node.getNodeName();
				Resource res = new Resource();
				res.setName(nodeName);
				NodeList childNodes = node.getChildNodes();

				for (int k = 0; k < childNodes.getLength(); k++) {

					Node childNode = childNodes.item(k);
					String key = childNode.getNodeName();
					String value = childNode.getTextContent();

					if ("version".equalsIgnoreCase(key)) {
						res.setVersion(value);
					}

					if ("url".equalsIgnoreCase(key)) {
						res.setUrl(value);
					}

					if ("md5".equalsIgnoreCase(key)) {
						res.setMd5(value);
					}

				}

				resources.add(res);
			}

			NodeList css = doc.getElementsByTagName("cn.sent.score");
			if (css != null && css.getLength() > 0) {

				Node node = css.item(0);
				String nodeName = node.getNodeName();
				Resource res = new Resource();
				res.setName(nodeName);
				NodeList childNodes = node.getChildNodes();

				for (int k = 0; k < childNodes.getLength(); k++) {

					Node childNode = childNodes.item(k);
					String key = childNode.getNodeName();
					String value = childNode.getTextContent();

					if ("version".equalsIgnoreCase(key)) {
						res.setVersion(value);
					}

					if ("url".equalsIgnoreCase(key)) {
						res.setUrl(value);
					}

					if ("md5".equalsIgnoreCase(key)) {
						res.setMd5(value);
					}
				}

				resources.add(res);
			}

			NodeList ess2 = doc.getElementsByTagName("en.sent.syn");
			if (ess2 != null && ess2.getLength() > 0) {

				Node node = ess2.item(0);
				String nodeName = node.getNodeName();
				Resource res = new Resource();
				res.setName(nodeName);
				NodeList childNodes = node.getChildNodes();

				for (int k = 0; k < childNodes.getLength(); k++) {

					Node childNode = childNodes.item(k);
					String key = childNode.getNodeName();
					String value = childNode.getTextContent();

					if ("version".equalsIgnoreCase(key)) {
						res.setVersion(value);
					}

					if ("url".equalsIgnoreCase(key)) {
						res.setUrl(value);
					}

					if ("md5".equalsIgnoreCase(key)) {
						res.setMd5(value);
					}
				}

				resources.add(res);
			}

			NodeList ess3 = doc.getElementsByTagName("cn.sent.syn");
			if (ess3 != null && ess3.getLength() > 0) {

				Node node = ess3.item(0);
				String nodeName = node.getNodeName();
				Resource res = new Resource();
				res.setName(nodeName);
				NodeList childNodes = node.getChildNodes();

				for (int k = 0; k < childNodes.getLength(); k++) {

					Node childNode = childNodes.item(k);
					String key = childNode.getNodeName();
					String value = childNode.getTextContent();

					if ("version".equalsIgnoreCase(key)) {
						res.setVersion(value);
					}

					if ("url".equalsIgnoreCase(key)) {
						res.setUrl(value);
					}

					if ("md5".equalsIgnoreCase(key)) {
						res.setMd5(value);
					}
				}

				resources.add(res);
			}

			NodeList vads = doc.getElementsByTagName("vad");
			// Every vad element adds its own Resource named "vad", unlike the tags above, which
			// use only item(0).
			for (int i = 0; i < vads.getLength(); i++) {

				Resource res = new Resource();
				res.setName("vad");
				Node node = vads.item(i);
				String key = node.getNodeName();
				String value = node.getTextContent();

				if ("version".equalsIgnoreCase(key)) {
					res.setVersion(value);
				} else if ("url".equalsIgnoreCase(key)) {
					res.setUrl(value);
				} else if ("md5".equalsIgnoreCase(key)) {
					res.setMd5(value);
				}

				resources.add(res);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		return resources;
	}

	/**
	 * Holds the name, version, md5 and url that xml2Resources collects. toString prints them one
	 * per line inside braces.
	 */
	private class Resource {

		private String name;
		private String version;
		private String md5;
		private String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getMd5() {
			return md5;
		}

		public void setMd5(String md5) {
			this.md5 = md5;
		}

		public String toString() {

			return "{\n" + "\tname:" + name + "\n" + "\tversion:" + version
					+ "\n" + "\turl:" + url + "\n" + "\tmd5:" + md5 + "\n"
					+ "\n" + "}";
		}
	}

}
