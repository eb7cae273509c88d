// Stand-in for the CC live SDK's PublishInfo (vendor SDK, not served): the room's broadcast state.
package com.bokecc.sdk.mobile.live.pojo;

public class PublishInfo {
}
