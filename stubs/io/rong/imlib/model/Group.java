// Stand-in for RongCloud's Group: the app only returns null for it.
package io.rong.imlib.model;

public class Group {
}
