/*
 * Part of the stand-in for the app's backend server (which can't be had here): the shape of its
 * seed data file, seed.json beside this class (categories, places, terminal cities, users), as
 * Gson reads it.
 */
package com.brinoren.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Seed {

    List<Category> categories = new ArrayList<>();
    List<SeedPlace> places = new ArrayList<>();
    List<Terminal> terminals = new ArrayList<>();
    List<User> users = new ArrayList<>();

    static Seed load(Gson gson) {
        try (InputStream in = Seed.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json is not on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return gson.fromJson(reader, Seed.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }

    static final class Category {
        int id;
        String name;
    }

    static final class SeedPlace {
        String id;
        String name;
        String description;
        @SerializedName("phone_number")
        String phoneNumber;
        String address;
        /** [latitude, longitude] */
        double[] coordinates;
        /** Photo file names, served by the backend under photos/. */
        List<String> photos = new ArrayList<>();
        /** Category ids. */
        List<Integer> categories = new ArrayList<>();
        /** Each {point 1..10, comment}. */
        List<Rating> ratings = new ArrayList<>();
    }

    static final class Rating {
        int point;
        String comment;
    }

    static final class Terminal {
        String id;
        String name;
        List<String> places = new ArrayList<>();
    }

    static final class User {
        @SerializedName("user_name")
        String userName;
        String password;
        String email;

        User() {
        }

        User(String userName, String password, String email) {
            this.userName = userName;
            this.password = password;
            this.email = email;
        }
    }
}
