package com.evrelin.client.view;
public class SwitchingView3D extends android.widget.FrameLayout { public SwitchingView3D(android.content.Context c, android.util.AttributeSet a) { super(c, a); } }
