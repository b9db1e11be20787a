// Stand-in for the genasync12 library's callback, which no registry here serves: written from its
// callers in this app.
package com.kosalgeek.genasync12;

public interface AsyncResponse {
    void processFinish(String output);
}
