/*
 * Empty support Fragment; it declares nothing of its own.
 */
package com.evrelin.client.home.fragment;

import android.support.v4.app.Fragment;

public class FoundFragment extends Fragment {
}
