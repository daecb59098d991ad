package com.callenex.bsw.view.common.filter;

import java.util.List;

/**
 * Takes sizes as plain strings, not response objects, whatever the parameter name says.
 */
public interface FilterView {
    void setSizes(List<String> sizeResponses);
}
