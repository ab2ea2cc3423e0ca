// Stand-in for the StartApp ad, which no registry serves: it holds nothing.
package com.startapp.android.publish;

public class Ad {
}
