package com.fennelix.fans1.Share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Shares a text and its link through the system share chooser (ACTION_SEND, text/plain): the
 * title goes as the subject, the text followed by the link as the body.
 */
public class ShowShare {
	private Context context;
	private int iconRes; // 分享图标 (the system chooser shows the target apps' own)
	private String text;
	private String title;
	private String url;

	public ShowShare(Context context, int iconRes, String text, String title, String url) {
		this.context = context;
		this.iconRes = iconRes;
		this.text = text;
		this.title = title;
		this.url = url;
	}

	public void show() {
		StringBuilder body = new StringBuilder();
		if (text != null)
			body.append(text);
		if (url != null && url.length() > 0) {
			if (body.length() > 0)
				body.append(' ');
			body.append(url);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (title != null)
			send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, body.toString());
		Intent chooser = Intent.createChooser(send, "分享到");
		if (!(context instanceof Activity))
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
