/* Stand-in for ActiveAndroid's Select (not served by a package registry): starts a query. */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public From from(Class<? extends Model> type) {
        return new From(type);
    }
}
