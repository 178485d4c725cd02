package com.bririvo.qinghai;

import android.support.v4.app.Fragment;

/**
 * Base of the tabs of the shop detail screen (ShangChengDetail).
 */
public class NewFragment extends Fragment {
}
