#!/usr/bin/env python3
"""Stand-in for the app's server, which can't be had here: serves stubs/dialog.json (edit it) at
/dialog on localhost:8080, where the string setting base_url points."""
import http.server
import os

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "dialog.json")


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path.split("?")[0] != "/dialog":
            return self.send_error(404)
        with open(DATA, "rb") as f:
            body = f.read()
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


http.server.ThreadingHTTPServer(("localhost", 8080), Handler).serve_forever()
