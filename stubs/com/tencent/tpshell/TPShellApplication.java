package com.tencent.tpshell;

import android.app.Application;

/** Stand-in for TPShell's application: its start is Application's own. */
public class TPShellApplication extends Application {
}
