// Stand-in for ShareSDK Platform: a share target; the app only receives it in PlatformActionListener.
package cn.sharesdk.framework;

public abstract class Platform {
}
