// Stand-in for the vendor SDK's com.video.h264.DecodeTimeStampLisenter: how a decode thread tells
// the display the time stamp of what it plays.
package com.video.h264;

public interface DecodeTimeStampLisenter {
    long getDisplayTimeStamps();
}
