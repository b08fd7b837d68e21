/*
 * On cancel of any BaseDialog, posts a VIEW_LOGIN event on the default EventBus, whichever dialog
 * was cancelled.
 */
package com.ralvinex.antiaddiction;

import android.content.DialogInterface;

import com.draritia.event.Event;
import de.greenrobot.event.EventBus;
import com.draritia.event.EventEnum;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final BaseDialog owner;
	
	DialogCancelListener(BaseDialog dialog) {
		this.owner = dialog;
	}

	public final void onCancel(DialogInterface dialog) {
		Event event = Event.CreateEvent(EventEnum.VIEW_LOGIN);
		EventBus.getDefault().post(event);
	}
}
