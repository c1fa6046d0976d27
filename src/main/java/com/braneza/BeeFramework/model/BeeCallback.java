package com.braneza.BeeFramework.model;

import com.androidquery.callback.AjaxCallback;

/**
 * The callback of a model's request; its url is relative to the server's address.
 */
public class BeeCallback<T> extends AjaxCallback<T> {

}
