// Stand-in for the annotation runtime's HasViews (androidannotations api) in the form that the
// tree's generated `*_` classes meet on Android 8 and later, where Activity.findViewById and
// View.findViewById are generic: the served 3.3.2 jar declares `View findViewById(int)`, which
// those classes can't implement. Takes the jar's place; the rest of the jar stays in use.
package org.androidannotations.api.view;

import android.view.View;

public interface HasViews {
    <T extends View> T findViewById(int id);
}
