// Stand-in for the Getui push SDK, not the real one.
// A pass-through push message; the app reads nothing of it.
package com.igexin.sdk.message;

public class GTTransmitMessage {
}
