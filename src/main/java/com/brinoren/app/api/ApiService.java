/*
 * The app's backend calls, for Retrofit. Calls that need the signed-in user take the token map of
 * SharedUtils.getTokenForRequest (or an inline "Authorization" map) as request headers.
 */
package com.brinoren.app.api;

import com.brinoren.app.model.MessageResponse;
import com.brinoren.app.model.PlaceCategoryResponse;
import com.brinoren.app.model.SuggestionPlaceRequest;
import com.brinoren.app.model.TerminalPlacesRequest;
import com.brinoren.app.model.TerminalPlacesResponse;
import com.brinoren.app.model.TerminalResponse;
import com.brinoren.app.model.changepassword.ChangePasswordRequest;
import com.brinoren.app.model.changepassword.ChangePasswordResponse;
import com.brinoren.app.model.favorites.AddFavoritesRequest;
import com.brinoren.app.model.favorites.AddFavoritesResponse;
import com.brinoren.app.model.favorites.DelFavoritesRequest;
import com.brinoren.app.model.favorites.FavoritePlacesResponse;
import com.brinoren.app.model.login.LoginRequest;
import com.brinoren.app.model.login.LoginResponse;
import com.brinoren.app.model.nearestplaces.NearestPlacesRequest;
import com.brinoren.app.model.nearestplaces.NearestPlacesResponse;
import com.brinoren.app.model.rating.RatingRequest;
import com.brinoren.app.model.rating.RatingResponse;
import com.brinoren.app.model.register.RegisterRequest;
import com.brinoren.app.model.register.RegisterResponse;
import com.brinoren.app.model.routes.RoutesRequest;
import com.brinoren.app.model.routes.RoutesResponse;
import com.brinoren.app.model.searchplace.SearchPlaceResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Declares the backend endpoints as Retrofit calls, each relative to the base URL RetrofitClient
 * builds. A Call sends nothing until it is executed or enqueued. Request models go out as JSON
 * bodies through the Gson converter, and replies come back as MessageResponse subclasses whose
 * messageId holds the result code. Only login, register and getCategories take no header map.
 */
public interface ApiService {

    /**
     * Sends no headers, since it runs before a token exists; a reply with messageId 1 carries the
     * token that later calls send.
     */
    @POST("login")
    Call<LoginResponse> login(@Body LoginRequest loginRequest);

    @POST("register")
    Call<RegisterResponse> register(@Body RegisterRequest registerRequest);

    @POST("change-password")
    Call<ChangePasswordResponse> changePassword(@HeaderMap Map<String, String> headers, @Body ChangePasswordRequest changePasswordRequest);

    /**
     * A GET with no body, so the header map alone identifies whose favourites are returned.
     */
    @GET("favorites")
    Call<FavoritePlacesResponse> getFavourites(@HeaderMap Map<String, String> headers);

    @POST("favorites/add")
    Call<AddFavoritesResponse> addFavorites(@HeaderMap Map<String, String> headers, @Body AddFavoritesRequest addFavoritesRequest);

    /**
     * The reply type is Void, so no body is parsed and success rests on the HTTP status alone.
     */
    @POST("favorites/delete")
    Call<Void> delFavorites(@HeaderMap Map<String, String> headers, @Body DelFavoritesRequest delFavoritesRequest);

    /**
     * Reads ratings but is a POST, because the place id travels in the JSON body as place_id.
     */
    @POST("ratings")
    Call<RatingResponse> getRatings(@HeaderMap Map<String, String> headers, @Body RatingRequest ratingRequest);

    /**
     * Takes no header map, so categories can be loaded before signing in.
     */
    @GET("categories")
    Call<PlaceCategoryResponse> getCategories();

    @GET("terminals")
    Call<TerminalResponse> getTerminals(@HeaderMap Map<String, String> headers);

    @POST("terminals/places")
    Call<TerminalPlacesResponse> getTerminalPlacesFromTerminalId(@HeaderMap Map<String, String> headers, @Body TerminalPlacesRequest terminalPlacesRequest);

    /**
     * Retrofit URL-encodes text into the query parameter text and leaves the parameter out when
     * text is null.
     */
    @GET("places/search")
    Call<SearchPlaceResponse> searchPlaces(@HeaderMap Map<String, String> headers, @Query("text") String text);

    @POST("routes")
    Call<RoutesResponse> getRoutes(@HeaderMap Map<String, String> headers, @Body RoutesRequest routesRequest);

    @POST("routes/places")
    Call<NearestPlacesResponse> getNearestPlaces(@HeaderMap Map<String, String> headers, @Body NearestPlacesRequest nearestPlacesRequest);

    /**
     * The photo names from WebserviceAmazon uploads go in photo_urls; the reply holds only
     * messageId, where 1 means success.
     */
    @POST("places/suggest")
    Call<MessageResponse> addPlace(@HeaderMap Map<String, String> headers, @Body SuggestionPlaceRequest suggestionPlaceRequest);
}
