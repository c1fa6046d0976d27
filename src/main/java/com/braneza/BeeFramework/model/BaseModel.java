/*
 * Holds the request setup that every model shares. The AQuery built in the constructor puts the
 * server_url string in front of each callback's url before sending. OnMessageResponse passes one
 * reply to each registered listener in turn. callback only hands the url and either the reply or
 * the status code and message to cz.
 */
package com.braneza.BeeFramework.model;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.braneza.gdcy.R;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base of the models: sends their requests to the server named by R.string.server_url and
 * hands each reply on to the screens that listen.
 */
public class BaseModel implements BusinessResponse {

	protected Context mContext;
	protected AQuery aq;
	private ArrayList<BusinessResponse> businessResponseArrayList = new ArrayList<BusinessResponse>();
	private Cz cz = LogFactory.createLog();

	public BaseModel(Context context) {
		mContext = context;
		final String server = context.getResources().getString(R.string.server_url);
		// Because ajax is overridden, every url set on a callback is treated as a path, so
		// "/user/reg" is sent as server_url + "/user/reg".
		aq = new AQuery(context) {
			@Override
			public <K> AQuery ajax(AjaxCallback<K> callback) {
				callback.url(server + callback.getUrl());
				return super.ajax(callback);
			}
		};
	}

	public void addResponseListener(BusinessResponse listener) {
		// contains uses equals, so a listener added twice is still told only once per reply.
		if (!businessResponseArrayList.contains(listener)) {
			businessResponseArrayList.add(listener);
		}
	}

	public void callback(String url, JSONObject jo, AjaxStatus status) {
		if (jo == null) {
			cz.e(url + " " + status.getCode() + " " + status.getMessage());
		} else {
			cz.d(url + " " + jo);
		}
	}

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Listeners hear the reply in the order they were added; a JSONException from one leaves
		// the rest of the list uncalled.
		for (BusinessResponse listener : businessResponseArrayList) {
			listener.OnMessageResponse(url, jo, status);
		}
	}
}
