// Stand-in for the CC live SDK's Marquee (vendor SDK, not served): the replay's scrolling watermark, none here.
package com.bokecc.sdk.mobile.live.pojo;

public class Marquee {
}
