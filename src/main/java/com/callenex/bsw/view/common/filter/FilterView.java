/*
 * Declares one callback through which a view receives size strings.
 */
package com.callenex.bsw.view.common.filter;

import java.util.List;

public interface FilterView {
    void setSizes(List<String> sizes);
}
