// Stand-in for AndroidPicker's County (cn.qqtheme.framework), written from the app's callers.
package cn.qqtheme.framework.entity;

public class County extends Area {
}
