// Stand-in for Baidu Frontia's com.baidu.frontia.FrontiaApplication (not served by any registry).
package com.baidu.frontia;

import android.app.Application;

/** Application base of the Frontia SDK; there is no Frontia service to set up here. */
public class FrontiaApplication extends Application {
}
