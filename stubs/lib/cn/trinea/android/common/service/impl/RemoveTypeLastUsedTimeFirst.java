// Stand-in for trinea android-common RemoveTypeLastUsedTimeFirst: the "remove least recently used first" rule a full cache is given; the stand-in caches have no size limit, so it is never applied.
package cn.trinea.android.common.service.impl;

public class RemoveTypeLastUsedTimeFirst<T> {
}
