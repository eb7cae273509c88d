// Stand-in for the CC live SDK's TemplateInfo (vendor SDK, not served): the room's layout template, which the
// stand-in rooms don't have; handed to the login listeners as the real SDK does.
package com.bokecc.sdk.mobile.live.pojo;

public class TemplateInfo {
}
