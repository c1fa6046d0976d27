// Stand-in for the bundled ActiveAndroid library: the app's result and protocol classes only
// extend Model and do their own JSON, so the base class carries nothing.
package com.external.activeandroid;

public abstract class Model {
}
