/*
 * Renders the fallback page as HTML or JSON, and chooses between the not-found text and the
 * no-content text by whether the servlet path is exactly /noContent.
 */
package pl.brilafen.HTTPApi.servlets;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pl.brilafen.HTTPApi.servlets.util.InnerJsonBuilder;
import pl.brilafen.HTTPApi.servlets.util.Status;

/**
 * Answers paths that no other page takes (404) and /noContent, where a page sends a request for an
 * object that does not exist.
 */
public class PageNotExists extends Base {

  private boolean noContent(HttpServletRequest request) {
    return request.getServletPath().equals("/noContent");
  }

  @Override
  protected String titleHTML(HttpServletRequest request) {
    return bundle.getString(noContent(request) ? "noContent" : "pageNotExists");
  }

  @Override
  protected void contentHTML(HttpServletRequest request, HttpServletResponse response, PrintWriter out) throws IOException {
    if (!noContent(request)) {
      // Only an unknown path is answered with 404; /noContent keeps whatever status the response
      // already has.
      response.setStatus(HttpServletResponse.SC_NOT_FOUND);
    }
    // The paragraph reuses the title text, so each mode needs only its one bundle key.
    out.println("<p class=\"noResult\">" + titleHTML(request) + "</p>");
  }

  @Override
  protected void contentJSON(HttpServletRequest request, PrintWriter out) {
    Gson gson = InnerJsonBuilder.getGsonBuilder(null, null);
    // The JSON status is fixed English text and does not depend on the bundle's language.
    gson.toJson(new Status(noContent(request) ? "no content" : "page not exists"), out);
  }
}
