/*
 * Wraps the StatService analytics library: init configures it once with the channel ID, and the
 * submit methods forward events, turning int IDs into strings. The CUID and channel are cached in
 * static fields once a non-empty value is found. setChannel updates both the library and that
 * cache, so later getChannel calls return the value without reading the assets file.
 */
package com.nd.hilauncherdev.myphone.mytheme.core;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.dy2088.R;
import com.nd.analytics.NdAnalytics;
import com.nd.hilauncherdev.myphone.mytheme.xml.XmlNode;

import java.io.IOException;
import java.io.InputStream;

/**
 * 统计工具类
 */

public class HiAnalytics {
	
	public static final String CHANNELID_XML = "NdChannelId.xml";
	
	/* 初始化状态 **/
	private static int init = -1;
	/* 客户唯一标识 **/
	private static String CUID = null;
	/* 渠道号 **/
	private static String CHANNEL_ID = null;
	
	/**
	 * 获取客户的唯一标识
	 */
	public static String getCUID(Context context) {
		String cuid = "";
		try {
			// Cached only once non-empty, so an empty result is fetched again next time; an
			// exception returns an empty string.
			if (TextUtils.isEmpty(CUID))
				CUID = NdAnalytics.getCUID(context);
			cuid = CUID;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cuid;
	}
	
	/**
	 * 获取客户的渠道号
	 */
	public static String getChannel(Context context) {
		// An empty channel, including an empty chl attribute, is re-read from assets on each call.
		if (TextUtils.isEmpty(CHANNEL_ID)) {
			CHANNEL_ID = getChannelFromAssets(context);
		}
		
		return CHANNEL_ID;
	}

	/**
	 * 读取/assets/NdChannelId.xml中的渠道ID，格式如下：<br/>
	 * <pre>&lt;nddata chl="channelId" /&gt;</pre>
	 * 
	 * @param context 本地上下文
	 * @return String型，渠道ID号，读取失败时返回系统中字符串的渠道值。
	 */
	private static String getChannelFromAssets(Context context) {

		String channel = "";
		
		InputStream in = null;
		
		try {
			in = context.getAssets().open(CHANNELID_XML);
			// Only one read of at most 256 bytes is parsed, so a longer file is cut off. An empty
			// file makes read return -1, the String constructor throws, and the catch falls back
			// to the app_chl string resource.
			byte[] buffer = new byte[256];
			int len = in.read(buffer);
			String xmlDoc = new String(buffer, 0, len);
			// A missing chl attribute yields the empty default rather than an exception.
			channel = XmlNode.parse(xmlDoc).getChild("nddata").getAttribute("chl", "");
		} catch (Exception e) {
			e.printStackTrace();
			channel = context.getResources().getString(R.string.app_chl);
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return channel;
	}
	
	
	/**
	 * 初始化分析工具
	 */
	public static void init(Context context) {
		// Any exception leaves init at -1, so the next call retries the whole setup.
		if (init == -1) {
	   		try {
	   			StatService.setAppKey("YOUR_BAIDU_APP_KEY");
	   	   		String channelId = getChannel(context);
	   			setChannel(context, channelId);
	   			StatService.setSessionTimeOut(30);
	   			StatService.setOn(context, 1);
	   			StatService.setLogSenderDelayed(10);
	   			StatService.setSendLogStrategy(context,SendStrategyEnum.APP_START, 0);
	   			StatService.setDebugOn(true);
	   			init = 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 设置联渠道ID 
	 */
	public static void setChannel(Context context, String channelId) {
		// Caching here lets getChannel skip the assets file afterwards.
		StatService.setAppChannel(context, channelId, true);
		CHANNEL_ID = channelId;
	}
	
	/** 统计方法 **/
	/**
	 * 事件提交
	 */
	public static void submitEvent(Context context, int eventId) {
		// Int IDs are converted by concatenation, for example 41010001 becomes "41010001";
		// overloads without a label send an empty one.
		StatService.onEvent(context, eventId + "", "");
	}
	/**
	 * 事件提交 带标签
	 */
	public static void submitEvent(Context context, int eventId, String label) {
		StatService.onEvent(context, eventId + "", label);
	}
	/**
	 * 事件提交
	 */
	public static void submitEventStart(Context context, int eventId, String label) {
		StatService.onEventStart(context, eventId + "" , label);
	}
	/**
	 * 事件提交
	 */
	public static void submitEventEnd(Context context, int eventId, String label) {
		StatService.onEventEnd(context, eventId + "", label);
	}
	/**
	 * 事件提交
	 */
	public static void submitEventDuration(Context context, int eventId, String label, long duration) {
		StatService.onEventDuration(context, eventId + "", label, duration);
	}
	/**
	 * 事件提交
	 */
	public static void submitEvent(Context context, String eventId) {
		StatService.onEvent(context, eventId, "");
	}
	/**
	 * 事件提交
	 */
	public static void submitEvent(Context context, String eventId ,String label) {
		StatService.onEvent(context, eventId ,label);
	}
	/**
	 * 事件提交
	 */
	public static void submitEventStart(Context context, String eventId ,String label) {
		StatService.onEventStart(context,eventId ,label);
	}
	/**
	 * 事件提交
	 */
	public static void submitEventEnd(Context context, String eventId, String label) {
		StatService.onEventEnd(context,eventId ,label);
	}
	/**
	 * 事件提交
	 */
	public static void submitEventDuration(Context context, String eventId, String label, long duration) {
		StatService.onEventDuration(context,eventId ,label, duration);
	}
	/**
	 * 事件提交 带一个累加值
	 */
	public static void submitEvent(Context context, String eventId ,String eventLabel,int acc) {
		StatService.onEvent(context, eventId ,eventLabel, acc);
	}
	/**
	 * 事件提交 带一个累加值
	 */
	public static void submitEvent(Context context, int eventId, String label, int acc) {
		StatService.onEvent(context, eventId + "", label ,acc);
	}
	
}
