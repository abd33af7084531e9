/*
 * Runs one job of an AssignType on its own thread and turns JSON messages from the engine into
 * listener callbacks. Messages arrive through offerMessage: while the job runs they wait in
 * messageQueue until run polls them, otherwise postJsonResult handles them at once on the caller's
 * thread. postJsonResult ends the job on an error, on a matching VAD status or on an evaluation
 * result, applies score post-processing chosen by core type, and passes the result with any record
 * or synthesis file to the launch or synthesis listener. finish stops the engine, timer and run
 * loop and removes the job from its AssignmentRunnable, while finish2 does the same around a media
 * player; an optional timeout needs prepare before countdown.
 */
package com.lanvatia.cube;

import android.media.MediaPlayer;

import com.lanvatia.AIConfig;
import com.lanvatia.core.CoreService;
import com.lanvatia.core.CoreType;
import com.lanvatia.core.Engine;
import com.lanvatia.core.OnLaunchProcessListener;
import com.lanvatia.core.OnSyntheProcessListener;
import com.lanvatia.cube.output.JsonMessage;
import com.lanvatia.cube.output.JsonResult;
import com.lanvatia.cube.output.RecordFile;
import com.lanvatia.cube.output.SyntheFile;
import com.lanvatia.cube.param.CoreLaunchParam;
import com.lanvatia.cube.policy.AccuracyPostProcess;
import com.lanvatia.cube.policy.ChinesePostProcess;
import com.lanvatia.cube.policy.ScorePostProcess;
import com.lanvatia.cube.util.logger.Logger;
import com.lanvatia.media.IRecorder;
import com.lanvatia.media.OnReplayListener;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.AssignmentTimeoutTask;

/**
 * The constructors that take an Engine call start() themselves, while the ones taking only a type
 * and date leave the thread unstarted.
 */
public final class Assignment extends Thread {

	// LOG
	public static final String TAG = "Assignment";
	// STACK
	public int medStackIndex = 2;
	// SERVICE
	public CoreService coreService = CoreService.getInstance();

	// TYPE
	public AssignType assignType;
	// ENGINE
	public Engine engine;
	// CORE
	public CoreLaunchParam coreParam;
	// DATE
	public Date date;
	// TIME OUT
	public long expiration;

	// TIME OUT FLAG
	public boolean isCounting;

	// TIMER
	public Timer timer;
	// TASK
	public TimerTask timerTask;

	// RUNNING FLAG
	public boolean isRunning;

	// RUNNABLE
	public AssignmentRunnable runnable;
	// FILE
	public RecordFile recordFile;
	/**
	 * Sent to the synthesis listener with each syn result, except after an error message, which
	 * sends null in its place.
	 */
	public SyntheFile syntheFile;
	// RECORDER
	public IRecorder recorder;
	// MEDIA
	public MediaPlayer mediaPlayer;
	// REPLAY CALLBACK
	public OnReplayListener onReplayListener;

	// MESSAGE
	public LinkedBlockingQueue<JsonMessage> messageQueue = new LinkedBlockingQueue<JsonMessage>();

	// CALLBACK
	public OnLaunchProcessListener onLaunchProcessListener;
	/**
	 * Must be set before a syn job handles its first message, since postJsonResult calls it
	 * without a null check.
	 */
	public OnSyntheProcessListener onSyntheProcessListener;

	// FINISH FLAG
	public boolean isAssignmentFinish = false;
	/**
	 * Guards finish2 separately from finish, so running one does not stop the other from acting
	 * once.
	 */
	public boolean isAssignmentFinish2 = false;

	public Assignment(AssignType assignType, Date date) {
		// Long.MAX_VALUE, like -1L, means no timeout: prepare and countdown both skip their timer
		// work for either value.
		this(assignType, date, Long.MAX_VALUE);
	}

	public Assignment(AssignType assignType, Engine engine) {
		this(assignType, engine, null);
	}

	public Assignment(AssignType assignType, Engine engine, CoreLaunchParam coreParam) {
		this(assignType, engine, coreParam, new Date());
	}

	public Assignment(AssignType assignType, Engine engine, CoreLaunchParam coreParam, Date date) {
		// -1L disables the timeout for jobs built with an engine but no explicit expiration.
		this(assignType, engine, coreParam, date, -1L);
	}

	public Assignment(AssignType assignType, Engine engine, CoreLaunchParam coreParam, Date date, long expiration) {
		super();
		this.assignType = assignType;
		this.engine = engine;
		this.coreParam = coreParam;
		this.date = date;
		this.expiration = expiration;
		this.isRunning = true;
		// The thread starts before the constructor returns, so run may already be polling the
		// queue while callers are still setting listeners and files.
		this.start();
	}

	public Assignment(AssignType assignType, Date date, long expiration) {
		super();
		this.assignType = assignType;
		this.date = date;
		this.expiration = expiration;
		// No start() here, and engine stays null until setEngine is called.
		this.isRunning = true;
	}

	/**
	 * 启动超时计时器
	 */
	public void countdown() {
		// Needs prepare() to have run first with the same expiration, since timer and timerTask
		// are only created there. Example: with expiration 5000, the AssignmentTimeoutTask runs
		// once, 5000 ms after this call.
		if (Long.MAX_VALUE != this.expiration && -1L != this.expiration) {
			// Tells finish that a timer exists and must be cancelled.
			this.isCounting = true;
			this.timer.schedule(this.timerTask, expiration);
			String messageText = "countdown with expiration " + expiration;
		}
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();
		String messageText = "{type:" + this.assignType + ", hashcode:" + this.hashCode() + ", isRunning:" + this.isRunning + "}";
	}

	/**
	 * Finish the assignment.
	 */
	public void finish() {
		// Makes finish idempotent: the second and later calls return here, so the engine stop and
		// the runnable removal happen at most once.
		if (isAssignmentFinish) {
			return;
		}

		Logger.verbose(null, Thread.currentThread().getStackTrace()[medStackIndex].getClassName()
				+ "."
				+ Thread.currentThread().getStackTrace()[medStackIndex].getMethodName()
				+ "(" + Thread.currentThread().getStackTrace()[medStackIndex].getFileName()
				+ ":" + Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber() + ")"
				+ " " + Thread.currentThread().getStackTrace()[medStackIndex].getMethodName() + " invokes.");

		if (this.isCounting) {
			Logger.info(null, Thread.currentThread().getStackTrace()[medStackIndex].getClassName()
					+ "."
					+ Thread.currentThread().getStackTrace()[medStackIndex].getMethodName()
					+ "(" + Thread.currentThread().getStackTrace()[medStackIndex].getFileName()
					+ ":" + Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber() + ")"
					+ " assignment's timer cancelled, assignment is \"" + this + "\"");
			// A cancelled java.util.Timer cannot schedule tasks again.
			this.timer.cancel();
			this.isCounting = false;
		}

		// Recording and synthesis are stopped through CoreService; a redo job only clears the
		// engine's running flag, and any other type leaves a running engine as it is.
		if (this.engine.isRunning()) {
			Logger.info(null, Thread.currentThread().getStackTrace()[medStackIndex].getClassName()
					+ "."
					+ Thread.currentThread().getStackTrace()[medStackIndex].getMethodName()
					+ "(" + Thread.currentThread().getStackTrace()[medStackIndex].getFileName()
					+ ":" + Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber() + ")"
					+ " assignment's engine stopped, assignment is \"" + this + "\" engine is \"" + this.engine + "\"");
			if (this.assignType == AssignType.score) {
				coreService.recordStop(this.engine);
			} else if (this.assignType == AssignType.syn) {
				coreService.synthStop(this.engine);
			} else if (this.assignType == AssignType.redo) {
				this.engine.setRunning(false);
			}
		}

		if (null != this.runnable) {
			Logger.info(null, Thread.currentThread().getStackTrace()[medStackIndex].getClassName()
					+ "."
					+ Thread.currentThread().getStackTrace()[medStackIndex].getMethodName()
					+ "(" + Thread.currentThread().getStackTrace()[medStackIndex].getFileName()
					+ ":" + Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber() + ")"
					+ " assignment completed, remove assignment \"" + this + "\"");
			this.runnable.poll(); // Remove the assignment.
		}

		if (this.isRunning) {
			// Clearing the flag ends run's loop within one poll wait, about a second, and makes
			// later offerMessage calls handle messages at once on the caller's thread.
			this.isRunning = false;
		}

		// Set only after every stop step above has run.
		isAssignmentFinish = true;
	}

	/**
	 * 发音回放：结束播放
	 */
	public void finish2() {
		// When no media player is set the method does nothing and leaves this flag clear, so a
		// later call after setMediaPlayer can still act.
		if (isAssignmentFinish2) {
			return;
		}

		Logger.verbose(null, Thread.currentThread().getStackTrace()[medStackIndex].getClassName()
				+ "."
				+ Thread.currentThread().getStackTrace()[medStackIndex].getMethodName()
				+ "(" + Thread.currentThread().getStackTrace()[medStackIndex].getFileName()
				+ ":" + Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber() + ")"
				+ " " + Thread.currentThread().getStackTrace()[medStackIndex].getMethodName() + " invokes.");

		if (null != this.mediaPlayer) {
			if (this.mediaPlayer.isPlaying()) {
				this.mediaPlayer.stop();
				Logger.info(null, Thread.currentThread().getStackTrace()[medStackIndex].getClassName()
						+ "."
						+ Thread.currentThread().getStackTrace()[medStackIndex].getMethodName()
						+ "(" + Thread.currentThread().getStackTrace()[medStackIndex].getFileName()
						+ ":" + Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber() + ")"
						+ " assignment's media player stopped, assignment is \"" + this + "\"");
			}

			// Released whether or not it was playing, then dropped so no later call touches the
			// released player.
			this.mediaPlayer.release();
			this.mediaPlayer = null;
			Logger.info(null, Thread.currentThread().getStackTrace()[medStackIndex].getClassName()
					+ "."
					+ Thread.currentThread().getStackTrace()[medStackIndex].getMethodName()
					+ "(" + Thread.currentThread().getStackTrace()[medStackIndex].getFileName()
					+ ":" + Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber() + ")"
					+ " assignment's media player released, assignment is \"" + this + "\"");

			if (null != this.onReplayListener) {
				// The replay listener is told 0 only after the player has been released.
				this.onReplayListener.onAfterReplay(0);
			}

			if (null != this.runnable) {
				Logger.info(null, Thread.currentThread().getStackTrace()[medStackIndex].getClassName()
						+ "."
						+ Thread.currentThread().getStackTrace()[medStackIndex].getMethodName()
						+ "(" + Thread.currentThread().getStackTrace()[medStackIndex].getFileName()
						+ ":" + Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber() + ")"
						+ " assignment completed, remove assignment \"" + this + "\"");
				this.runnable.poll(); // Remove the assignment.
			}

			if (this.isRunning) {
				this.isRunning = false;
			}

			// Set only inside the media-player branch.
			isAssignmentFinish2 = true;
		}
	}

	public AssignType getAssignType() {
		return assignType;
	}

	public CoreLaunchParam getCoreParam() {
		return coreParam;
	}

	public Date getDate() {
		return date;
	}

	public Engine getEngine() {
		return engine;
	}

	public long getExpiration() {
		return expiration;
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public OnLaunchProcessListener getOnLaunchProcessListener() {
		return onLaunchProcessListener;
	}

	public OnReplayListener getOnReplayListener() {
		return onReplayListener;
	}

	public OnSyntheProcessListener getOnSyntheProcessListener() {
		return onSyntheProcessListener;
	}

	public RecordFile getRecordFile() {
		return recordFile;
	}

	public IRecorder getRecorder() {
		return recorder;
	}

	public AssignmentRunnable getRunnable() {
		return runnable;
	}

	public SyntheFile getSyntheFile() {
		return syntheFile;
	}

	/**
	 * 运行中则放入队列，否则直接处理
	 */
	public boolean offerMessage(JsonMessage message, long timeout, TimeUnit unit) {
		try {
			// The queue was built without a capacity, so the timed offer normally succeeds at
			// once; once the job has stopped, the return value is that of postJsonMessage.
			if (this.isRunning) {
				return this.messageQueue.offer(message, timeout, unit);
			} else {
				return postJsonMessage(message);
			}
		} catch (InterruptedException e) {
			Logger.error(e, Thread.currentThread().getStackTrace()[medStackIndex].getClassName()
				+ "."
				+ Thread.currentThread().getStackTrace()[medStackIndex].getMethodName()
				+ "(" + Thread.currentThread().getStackTrace()[medStackIndex].getFileName()
				+ ":" + Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber() + ")"
				+ " assignment offerMessage interrupted, assignment is \"" + this + "\"");
		}
		// Reached only after an interruption, which is logged and reported as false.
		return false;
	}

	public JsonMessage pollMessage(long timeout, TimeUnit unit) {
		try {
			// Returns null when nothing arrives within the timeout, and below after an
			// interruption.
			return this.messageQueue.poll(timeout, unit);
		} catch (InterruptedException e) {
			Logger.error(e, Thread.currentThread().getStackTrace()[medStackIndex].getClassName()
				+ "."
				+ Thread.currentThread().getStackTrace()[medStackIndex].getMethodName()
				+ "(" + Thread.currentThread().getStackTrace()[medStackIndex].getFileName()
				+ ":" + Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber() + ")"
				+ " assignment pollMessage interrupted, assignment is \"" + this + "\"");
		}
		return null;
	}

	/**
	 * 计时
	 */
	public void prepare() {
		if (Long.MAX_VALUE != expiration && -1L != expiration) {
			// A new java.util.Timer runs its own background thread; the task receives this
			// assignment.
			this.timer = new Timer();
			this.timerTask = new AssignmentTimeoutTask(this);
		}
	}

	@Override
	public void run() {
		Logger.verbose(null, Thread.currentThread().getStackTrace()[medStackIndex].getClassName()
				+ "."
				+ Thread.currentThread().getStackTrace()[medStackIndex].getMethodName()
				+ "(" + Thread.currentThread().getStackTrace()[medStackIndex].getFileName()
				+ ":" + Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber() + ")"
				+ " " + Thread.currentThread().getStackTrace()[medStackIndex].getMethodName() + " invokes.");

		// Each pass waits at most 1000 ms, so the loop sees isRunning turn false within about a
		// second; messages still queued at that point are not handled here.
		while (this.isRunning) {
			JsonMessage message = this.pollMessage(1000L, java.util.concurrent.TimeUnit.MILLISECONDS);
			if (null != message) {
				// Queued messages are handled one by one in arrival order on this thread.
				postJsonResult(message.toJsonResult());
			}
		}
	}

	public void setAssignType(AssignType assignType) {
		this.assignType = assignType;
	}

	public void setCoreParam(CoreLaunchParam coreParam) {
		this.coreParam = coreParam;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setEngine(Engine engine) {
		this.engine = engine;
	}

	public void setExpiration(long expiration) {
		this.expiration = expiration;
	}

	public void setMediaPlayer(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}

	public void setOnLaunchProcessListener(OnLaunchProcessListener onLaunchProcessListener) {
		this.onLaunchProcessListener = onLaunchProcessListener;
	}

	public void setOnReplayListener(OnReplayListener onReplayListener) {
		this.onReplayListener = onReplayListener;
	}

	public void setOnSyntheProcessListener(OnSyntheProcessListener onSyntheProcessListener) {
		this.onSyntheProcessListener = onSyntheProcessListener;
	}

	public void setRecordFile(RecordFile recordFile) {
		this.recordFile = recordFile;
	}

	public void setRecorder(IRecorder recorder) {
		this.recorder = recorder;
	}

	public void setRunnable(AssignmentRunnable runnable) {
		this.runnable = runnable;
	}

	public void setSyntheFile(SyntheFile syntheFile) {
		this.syntheFile = syntheFile;
	}

	@Override
	public String toString() {
		// Gives, for example, "A score assignment with hashcode 12345".
		return "A " + assignType + " assignment with hashcode " + hashCode();
	}

	/**
	 * 处理message成jsonText
	 */
	private boolean postJsonMessage(JsonMessage message) {
		// A null message is rejected before toJsonResult is called.
		if (null == message) {
			return false;
		}
		return postJsonResult(message.toJsonResult());
	}

	/**
	 * 可看jsonText到底是error/vad/sound/segment/eval等哪种类型
	 *   再作处理！
	 */
	private boolean postJsonResult(JsonResult jsonResult) {
		if (null == jsonResult) {
			return false;
		}

		// Empty text is dropped before any type handling, so it neither finishes the job nor
		// reaches a listener.
		if (null == jsonResult.getJsonText() || 0 == jsonResult.getJsonText().length()) {
			return false;
		}

		int jsonType = jsonResult.getJsonType();
		// Stays null unless a score job receives an evaluation result, so redo jobs never send a
		// record file.
		RecordFile recordFile = null;
		SyntheFile syntheFile = this.getSyntheFile();

		Logger.info(null, Thread.currentThread().getStackTrace()[medStackIndex].getClassName()
				+ "."
				+ Thread.currentThread().getStackTrace()[medStackIndex].getMethodName()
				+ "(" + Thread.currentThread().getStackTrace()[medStackIndex].getFileName()
				+ ":" + Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber() + ")"
				+ " assignment receive json from engine, assignment is \"" + this
				+ "\" engine is \"" + this.engine + "\""
				+ " json type is " + jsonType
				+ " \neach type means {\"1\":\"error\",\"2\":\"vad\",\"3\":\"sound\",\"4\":\"segment\",\"5\":\"evaluate\"}");

		// 按类型结束功课并选取要回传的文件
		switch (jsonType) {
		// Type 1 (error) ends the job for every assignment type; for a syn job the listener then
		// gets a null file.
		case 1:
			finish();
			if (AssignType.syn == getAssignType()) {
				syntheFile = null;
			}
			break;
		case 2:
			// A VAD message (type 2) ends only a score job, and only when isVadStatus2 is true;
			// other jobs carry on.
			if (AssignType.score == this.assignType) {
				if (jsonResult.isVadStatus2()) {
					finish();
				}
			}
			break;
		// Type 5 (evaluation) ends every job, while types 3 and 4 match no case and leave it
		// running. Example: a score job getting type 5 stops recording via finish, attaches its
		// RecordFile, then goes on to the post-processing below.
		case 5:
			if (AssignType.score == getAssignType()) {
				recordFile = getRecordFile();
			}
			// finish runs before any listener call, so when onAfterLaunch or onAfterSynthe fires,
			// the stop steps and the removal from the runnable have already happened.
			finish();
			break;
		}

		// 判断返回结果后需要作的内容
		if (this.assignType == AssignType.score
				|| this.assignType == AssignType.redo) {
			// * EN_SENT_SCORE & EN_WORD_SCORE *
			if (coreParam.getCoreType() == CoreType.en_sent_score || coreParam.getCoreType() == CoreType.en_word_score) {
				// For English sentence and word scoring the two optional steps chain:
				// ScorePostProcess runs first when getImproveScroe is on, then AccuracyPostProcess
				// works on its output when isReviseScore is on, using coreParam's core type, rank
				// and online flag.
				if (AIConfig.getInstance().getImproveScroe()) {
					ScorePostProcess sp = new ScorePostProcess();
					String jsonText = jsonResult.getJsonText();
					jsonText = sp.process(jsonText);
					jsonResult.setJsonText(jsonText);
				}
				if (AIConfig.getInstance().isReviseScore()) {
					AccuracyPostProcess ap = new AccuracyPostProcess();
					String jsonText = jsonResult.getJsonText();
					jsonText = ap.process(jsonText, coreParam.getCoreType(), coreParam.getRank(), coreParam.isOnline());
					jsonResult.setJsonText(jsonText);
				}
			}

			// * CN_WORD_SCORE & CN_SENT_SCORE *
			if (coreParam.getCoreType() == CoreType.cn_word_score || coreParam.getCoreType() == CoreType.cn_sent_score) {
				// Chinese word and sentence scoring always go through ChinesePostProcess, with no
				// config switch.
				ChinesePostProcess cp = new ChinesePostProcess();
				String jsonText = jsonResult.getJsonText();
				jsonText = cp.process(jsonText);
				jsonResult.setJsonText(jsonText);
			}

			// * EN_PRED_SCORE *
			if (coreParam.getCoreType() == CoreType.en_pred_score) {
				// Prediction scoring gets only the accuracy step, under the same isReviseScore
				// switch.
				if (AIConfig.getInstance().isReviseScore()) {
					AccuracyPostProcess ap = new AccuracyPostProcess();
					String jsonText = jsonResult.getJsonText();
					jsonText = ap.process(jsonText, coreParam.getCoreType(), coreParam.getRank(), coreParam.isOnline());
					jsonResult.setJsonText(jsonText);
				}
			}

			// 判断过后的附加内容
			if (null == jsonResult.getJsonText() || 0 == jsonResult.getJsonText().length()) {
				// A post-processor that empties the text suppresses the callback, yet any finish
				// from the switch above has already taken effect.
				return false;
			}

			// jsonType is passed unchanged, so the listener sees the 1 to 5 codes listed in the
			// log text above; coreParam and this listener must both be set for score and redo
			// jobs.
			getOnLaunchProcessListener().onAfterLaunch(jsonType, jsonResult, recordFile);
		} else if (this.assignType == AssignType.syn) {
			// Synthesis results skip all post-processing.
			getOnSyntheProcessListener().onAfterSynthe(jsonType, jsonResult, syntheFile);
		}

		// Jobs of any type other than score, redo and syn get no callback yet still report true.
		return true;
	}
}
