/*
 * Reports delete and item clicks, each by its list position.
 */
package com.syrodex.yijijia.pub.mInterface;

public interface ExperienceViewClickListener {
    void onDelClick(int position);

    void onItemClick(int position);
}
