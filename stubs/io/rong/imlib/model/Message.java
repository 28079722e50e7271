// Stand-in for RongCloud's Message: a received chat message; the app reads nothing from it.
package io.rong.imlib.model;

public class Message {
}
