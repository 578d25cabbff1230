/*
 * Wraps the UT analytics SDK for page tracking and custom event hits. The page methods forward to
 * UTPageHitHelper or the default tracker and print any exception instead of throwing it. The hit
 * methods build a custom or control hit and add the logged-in user's company and CN user ID from
 * CourierSDK's account service. Some also add the latest location. Each value goes in twice: as
 * its own property and inside a comma-joined "_field_arg2" string. The hit is then sent through
 * the default tracker. UTControlHitBuilder tags hits with event id 2101 and an arg1 of the form
 * "page-control".
 */
package com.milavan.sdk.common.helper;

import android.app.Activity;
import android.location.Location;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

public class CNStatisticHelper {

    public static void pageDisAppear(Activity activity) {
        try {
            UTPageHitHelper.getInstance().pageDisAppear(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both calls share one try, so if pageAppear throws, the page name is not updated and the
     * error is only printed.
     */
    public static void pageAppear(Activity activity, String pageName) {
        try {
            UTPageHitHelper.getInstance().pageAppear(activity);
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updatePageName(Activity activity, String pageName) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the property as a key with an empty value; a null or empty name makes this a no-op.
     */
    public static void updatePageProperties(String propertyName) {

        try {
            if (TextUtils.isEmpty(propertyName)) {
                return;
            }
            Map<String, String> pageinfo = new HashMap<String, String>();
            pageinfo.put(propertyName, "");
            UTPageHitHelper.getInstance().updatePageProperties(pageinfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updatePageProperties(String propertyName,
            String propertyValue) {
        try {
            if (TextUtils.isEmpty(propertyName)) {
                return;
            }
            Map<String, String> pageinfo = new HashMap<String, String>();
            pageinfo.put(propertyName, propertyValue);
            UTPageHitHelper.getInstance().updatePageProperties(pageinfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The map goes to UTPageHitHelper unchecked, so a null map reaches it as is.
     */
    public static void updatePageProperties(HashMap<String, String> pageinfo) {
        try {
            UTPageHitHelper.getInstance().updatePageProperties(pageinfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送自定义事件
     *
     * @param eventName 控件名称
     */
    public static void customHit(String eventName) {
        // The hit is dropped silently when the UT instance or its tracker is null. Unlike the page helpers,
        // these hit methods catch nothing, so builder exceptions reach the caller.
        if (UTAnalytics.getInstance() == null || UTAnalytics.getInstance().getDefaultTracker() == null)
            return;
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * The caller's map is changed in place: "cp_name" and "userId" are put into it, overwriting
     * same-named keys. Example: properties {a=1}, company "X", user ID "7" give _field_arg2 "a=1,
     * cp_name=X,userId=7". Without a company, it becomes "a=1, ,userId=7".
     */
    public static void customEvent(String eventId,Map<String, String> properties) {
		if (UTAnalytics.getInstance() == null || UTAnalytics.getInstance().getDefaultTracker() == null)
			return;
		UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventId);
		StringBuilder sb = new StringBuilder();
		if (properties != null) {
			for (Map.Entry<String, String> entry : properties.entrySet()) {
				sb.append((entry.getKey() == null ? "" : entry.getKey()) + "=" + (entry.getValue() == null ? "" : entry.getValue()) + ", ");
			}
		} else {
			properties = new HashMap<String, String>();
		}

		// Company and session are read afresh on every call, so a hit sent before login carries
		// only the caller's properties.
		User user = CourierSDK.instance().accountService().userInfo();
		if (user != null && !TextUtils.isEmpty(user.getCompany())) {
			sb.append("cp_name=" + user.getCompany());
			properties.put("cp_name",user.getCompany());
		}
		Session session = CourierSDK.instance().accountService().session();
		if (session != null) {
			sb.append(",userId=" + session.getCnUserID());
			properties.put("userId",session.getCnUserID());
		}

        // The full map, enriched with company and user ID, is sent as properties, and the
        // flattened text goes separately as "_field_arg2".
        builder.setProperties(properties);
		builder.setProperty("_field_arg2", sb.toString());
		UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
	}



	/**
	 * eventName becomes the builder's page name, so this is a control hit whose "_field_page" is
	 * eventName and whose arg1 is "eventName-controlName". Both must be non-empty, or the builder
	 * throws IllegalArgumentException. Like customEvent, it writes cp_name, userId and coordinates
	 * into the caller's map.
	 */
	public static void customHit(String eventName, String controlName, Map<String, String> properties, long eventId) {
        if (UTAnalytics.getInstance() == null || UTAnalytics.getInstance().getDefaultTracker() == null)
			return;
		UTControlHitBuilder builder = new UTControlHitBuilder(eventName, controlName);
		StringBuilder sb = new StringBuilder();
		if (properties != null) {
			for (Map.Entry<String, String> entry : properties.entrySet()) {
				sb.append((entry.getKey() == null ? "" : entry.getKey()) + "=" + (entry.getValue() == null ? "" : entry.getValue()) + ", ");
			}
		} else {
			properties = new HashMap<String, String>();
		}

		User user = CourierSDK.instance().accountService().userInfo();
		if (user != null && !TextUtils.isEmpty(user.getCompany())) {
			sb.append("cp_name=" + user.getCompany());
			properties.put("cp_name",user.getCompany());
		}
		Session session = CourierSDK.instance().accountService().session();
		if (session != null) {
			sb.append(",userId=" + session.getCnUserID());
			properties.put("userId",session.getCnUserID());
		}
		// Coordinates are stored as decimal strings via string concatenation, for example a
		// longitude of 120.15 becomes "120.15". With no known location, both keys are left out.
		Location latestLocation = CourierSDK.instance().getLatestLocation();
		if(latestLocation != null) {
			sb.append(",longitude=" + latestLocation.getLongitude());
			sb.append(",latitude=" + latestLocation.getLatitude());
			properties.put("longitude",latestLocation.getLongitude() + "");
			properties.put("latitude",latestLocation.getLatitude() + "");
		}
		builder.setProperty("_field_arg2", sb.toString());
		builder.setProperties(properties);
		UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
	}

	public static void customHit(String eventName, String controlName, Map<String, String> properties) {
		// Passes 0 for the trailing long argument, so callers without a map-and-id pair still get
		// the enriched control hit.
		customHit(eventName, controlName, properties, 0);
	}


	/**
	 * Unlike the other hits, this one sets the event page directly and uses event id 2001. It adds
	 * only the company: "_field_arg2" is exactly "cp_name=<company>", with no user ID or location,
	 * and it is left unset when there is no company.
	 */
	public static void customPageHit(String pageId,String eventId){
		if (UTAnalytics.getInstance() == null || UTAnalytics.getInstance().getDefaultTracker() == null)
			return;
		UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventId);
		builder.setEventPage(pageId);

        builder.setProperty("_field_event_id","2001");//设置EVENT_ID为2001

        //获取当前登录user的信息
        User user = CourierSDK.instance().accountService().userInfo();
		if (user != null && !TextUtils.isEmpty(user.getCompany())) {

			builder.setProperty("cp_name",user.getCompany());
			builder.setProperty("_field_arg2", "cp_name=" + user.getCompany());
		}
		UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
	}


	/**
	 * Same enrichment as the four-argument control hit, but on a fresh map. Because sb starts
	 * empty, a user with no company but a session yields _field_arg2 ",userId=<id>".
	 */
	public static void customHit(String eventName, String controlName) {
		if (UTAnalytics.getInstance() == null || UTAnalytics.getInstance().getDefaultTracker() == null)
			return;
		StringBuilder sb = new StringBuilder();
		Map<String, String> properties = new HashMap<String, String>();
		UTControlHitBuilder builder = new UTControlHitBuilder(eventName, controlName);


		User user = CourierSDK.instance().accountService().userInfo();
		if (user != null && !TextUtils.isEmpty(user.getCompany())) {
			sb.append("cp_name=" + user.getCompany());
			properties.put("cp_name",user.getCompany());
		}
		Session session = CourierSDK.instance().accountService().session();
		if (session != null) {
			sb.append(",userId=" + session.getCnUserID());
			properties.put("userId",session.getCnUserID());
		}
		Location latestLocation = CourierSDK.instance().getLatestLocation();
		if(latestLocation != null) {
			sb.append(",longitude=" + latestLocation.getLongitude());
			sb.append(",latitude=" + latestLocation.getLatitude());
			properties.put("longitude",latestLocation.getLongitude() + "");
			properties.put("latitude",latestLocation.getLatitude() + "");
		}
		builder.setProperty("_field_arg2", sb.toString());
		builder.setProperties(properties);
		UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
	}






	/**
     * 控件打点的builder
     */

    public static class UTControlHitBuilder extends UTHitBuilders.UTHitBuilder {

        /**
         * 控件的构造函数 需要在页面的PageAppear和PageDisAppear之间执行方法 否则会抛出异常
         * 
         * @param controlName
         *            控件打点的名称
         */
        public UTControlHitBuilder(@NonNull String controlName) {
            // An empty control name is rejected before the page is looked up.
            if (TextUtils.isEmpty(controlName)) {
                throw new IllegalArgumentException(
                        "Control name can not be empty");
            }

            // This throws when getCurrentPageName() returns null or "", so the page must come from that
            // call at the moment of construction.
            String page = UTPageHitHelper.getInstance().getCurrentPageName();
            if (TextUtils.isEmpty(page)) {
                throw new IllegalArgumentException(
                        "Please call in at PageAppear and PageDisAppear");
            }
            // Example: current page "Home" and control "btnScan" give arg1 "Home-btnScan".
            String arg1 = page + "-" + controlName;
            super.setProperty("_field_page", page);
            // "2101" marks the hit as a control hit. customPageHit uses "2001" for its page-scoped
            // custom hits.
            super.setProperty("_field_event_id", "2101");
            super.setProperty("_field_arg1", arg1);
        }

        /**
         * 控件的构造函数
         * 
         * @param controlName
         *            控件打点的名称
         */
        public UTControlHitBuilder(@NonNull String pageName,
                @NonNull String controlName) {
            // The page is supplied by the caller, so this constructor does not depend on
            // pageAppear having run. The control name is checked first, so an empty control name
            // raises its error even when the page name is also empty.
            if (TextUtils.isEmpty(controlName)) {
                throw new IllegalArgumentException(
                        "Control name can not be empty");
            }
            if (TextUtils.isEmpty(pageName)) {
                throw new IllegalArgumentException(
                        "Page name can not be empty");
            }
            // Example: pageName "Scan" and controlName "submit" give arg1 "Scan-submit". A "-"
            // inside either name is kept as is.
            String arg1 = pageName + "-" + controlName;

            super.setProperty("_field_page", pageName);
            super.setProperty("_field_event_id", "2101");
            super.setProperty("_field_arg1", arg1);
        }
    }

}
