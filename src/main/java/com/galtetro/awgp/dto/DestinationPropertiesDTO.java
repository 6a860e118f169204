package com.galtetro.awgp.dto;

import java.io.Serializable;

/**
 * A filter applied when a feed is published: a name and a value.
 */
public class DestinationPropertiesDTO implements Serializable {

    private String filterName;
    private String filterValue;

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }
}
