/*
 * Implements the content-security contract by handing text to an EdgeTextDetector and pictures to
 * an EdgePictureDetector, both built once per instance by EdgeDetectorFactory. initialize sets up
 * both detectors and stores the context; detectContent then reads the client version with that
 * context and wraps params in the content class for the given type. The lock orders the context
 * write in initialize against its read in detectContent. Each public method catches its own
 * exceptions, and initialize and detectContent always return 0, so callers see failures only in
 * the log.
 */
package com.alipay.edge.contentsecurity;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.security.mobile.module.deviceinfo.AppInfo;

import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class EdgeContentSecurityImpl implements EdgeContentSecurity {

	/**
	 * Null means not yet initialized; initialize sets it only after both detectors were set up,
	 * and uses it as the run-once guard.
	 */
	private Context context = null;

	private final TraceLogger logger = LoggerFactory.getTraceLogger();
	private final Lock lock = new ReentrantLock();

	private final EdgeTextDetector textDetector = EdgeDetectorFactory.createTextDetector();
	private final EdgePictureDetector pictureDetector = EdgeDetectorFactory.createPictureDetector();

	@Override
	public final int detectContent(int type, final Map<String, String> params) {
		String clientVersion = "";
		try {
			// The context is read under the same lock that initialize holds while setting it.
			lock.lock();

			AppInfo.a();
			clientVersion = AppInfo.a(context);
		} catch (Exception e) {
			logger.error("EdgeContentSec", e.getMessage());
		} finally {
			lock.unlock();
		}

		// If reading the version failed, clientVersion stays empty and detection still runs, so
		// the report's version column is blank.
		try {
			switch (type) {
				case 1: // 检测文本
					final EdgeContentText contentText = new EdgeContentText(clientVersion, params);
					textDetector.detect(contentText);
					break;

				case 2: // 检测图片
					final EdgeContentPicture contentPicture = new EdgeContentPicture(clientVersion, params);
					pictureDetector.detect(contentPicture);
					break;

				// An unknown type is only logged; nothing is detected and the method still returns
				// 0.
				default:
					logger.error("EdgeContentSec", "invalid content type: " + type);
			}
		} catch (Exception e) {
			logger.error("EdgeContentSec", e.getMessage());
		}

		return 0;
	}

	@Override
	public final int initialize(final Context context) {
		try {
			lock.lock();

			// A second call returns at once, but only if the first call got a non-null context;
			// with a null context every call sets up the detectors again.
			if (this.context != null) {
				// 已初始化
				return 0;
			}

			// 初始化文本检测器
			textDetector.initialize();

			// 初始化图片检测器
			final int picError = pictureDetector.initialize();
			// A picture-detector error is logged only; the context is still stored, so later calls
			// will not retry the setup.
			if (picError != 0) {
				logger.error("EdgeContentSec", "edge content security initialize picture detector error: " + picError);
			}

			this.context = context;

		} catch (Exception e) {
			logger.error("EdgeContentSec", e.getMessage());
		} finally {
			lock.unlock();
		}

		return 0;
	}

	@Override
	public final int updateKeywordConfig(final JSONObject config) {
		int ret = 0;
		try {
			// A config without "keyword" changes nothing and returns 0.
			if (config.has("keyword")) {
				final JSONObject kwConfig = config.getJSONObject("keyword");
				ret = textDetector.detectKeywordsJson(kwConfig);
			}
		} catch (Exception e) {
			logger.error("EdgeContentSec", e.getMessage());
			// 20000 covers any exception here, such as a null config or a "keyword" value that is
			// not an object.
			ret = 20000;
		}

		return ret;
	}

	@Override
	public final JSONObject getKeywordConfig() {
		JSONObject config = null;
		try {
			// The text detector's config is wrapped under "keyword"; null is returned if building
			// it throws.
			config = new JSONObject();
			final JSONObject kwConfig = textDetector.getKeywordConfig();
			config.put("keyword", kwConfig);
		} catch (Exception e) {
			logger.error("EdgeContentSec", e.getMessage());
			config = null;
		}

		return config;
	}
}
