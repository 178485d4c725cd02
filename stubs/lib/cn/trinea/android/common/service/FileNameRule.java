// Stand-in for trinea android-common FileNameRule: names the cache file of an image url.
package cn.trinea.android.common.service;

public interface FileNameRule {
	String getFileName(String imageUrl);
}
