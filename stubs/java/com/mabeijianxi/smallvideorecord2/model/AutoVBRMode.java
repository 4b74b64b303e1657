// Replacement of small-video-record2 (com.mabeijianxi.smallvideorecord2): the automatic variable
// bit-rate mode its callers pick for H.264 compression.
package com.mabeijianxi.smallvideorecord2.model;

public class AutoVBRMode {
}
