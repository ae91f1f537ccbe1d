/*
 * Base class for reverse geocoding. A subclass supplies a parser that turns MJReGeoCodeQuery into
 * its own query type, a parser that turns its raw result into the app's result type, and
 * doGeoQuery. startGeoQuery checks both parsers, converts the query, and runs doGeoQuery. Its
 * callback converts each result and passes rCode to the listener unchanged.
 */
package com.dradenix.location.worker;

import android.content.Context;

import com.dradenix.location.MJOnGeoCodeSearchListener;
import com.dradenix.location.geo.IGeoQueryParser;
import com.dradenix.location.geo.IGeoResultParser;
import com.dradenix.location.geo.MJReGeoCodeQuery;

public abstract class AbsReGeoWorker<GeoQuery, Result> {

    public void startGeoQuery(Context context, MJReGeoCodeQuery query, final MJOnGeoCodeSearchListener listener) {
        final IGeoQueryParser<GeoQuery> queryParser = getQueryParser();
        final IGeoResultParser<Result> resultParser = getResultParser();

        if (queryParser == null) {
            throw new IllegalStateException("getQueryParser() should not return null");
        }
        if (resultParser == null) {
            throw new IllegalStateException("getResultParser() should not return null");
        }
        doGeoQuery(context, queryParser.parseQuery(query), new AbsMJOnGeoSearchListener<Result>() {
            @Override
            public void onReGeocodeSearched(Result result, int rCode) {
                // With a null listener the result is dropped without being parsed.
                if (listener != null) {
                    listener.onReGeoCodeSearched(resultParser.parseResult(result), rCode);
                }
            }
        });
    }

    /**
     * These abstract methods are package-private, so only subclasses in this package can implement
     * them.
     */
    abstract void doGeoQuery(Context context, GeoQuery query, AbsMJOnGeoSearchListener<Result> listener);

    abstract IGeoQueryParser<GeoQuery> getQueryParser();

    abstract IGeoResultParser<Result> getResultParser();

    public interface AbsMJOnGeoSearchListener<Result> {
        void onReGeocodeSearched(Result result, int rCode);
    }

}
