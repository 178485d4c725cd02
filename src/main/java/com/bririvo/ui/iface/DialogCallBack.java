/*
 * Callback interfaces for dialogs: Confirm receives which button was pressed, and AlertMessage
 * receives the OK press.
 */
package com.bririvo.ui.iface;

/**
 * 对话框回调
 */
public interface DialogCallBack {
	public interface Confirm {
		public void buttonClick(boolean ok);
	}

	public interface Promot {
	}

	public interface AlertMessage {
		public void okButtonClicked();
	}
}
