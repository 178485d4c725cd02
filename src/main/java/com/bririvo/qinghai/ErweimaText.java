/*
 * Encodes the API base URL plus a fixed code path as a QR bitmap and shows it in the screen's
 * image. An encoding failure is only printed, which leaves the image empty.
 */
package com.bririvo.qinghai;

import android.os.Bundle;
import android.widget.ImageView;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.util.Erweima;
import com.google.zxing.WriterException;

/**
 * Shows a QR code of the back end's code page.
 */
public class ErweimaText extends BaseActivityNew {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.erweima_text);
		ImageView img = (ImageView) findViewById(R.id.erweima_text_img);
		try {
			img.setImageBitmap(Erweima
					.Create2DCode(Apps.apiUrl() + "/Advert/Code/codeing/"));
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

}
