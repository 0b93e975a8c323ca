// Stand-in for China Mobile's SSO SDK: the click callback of a view added to the one-tap auth page.
package com.cmic.sso.sdk.utils.rglistener;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
