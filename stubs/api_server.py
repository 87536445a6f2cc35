#!/usr/bin/env python3
"""Stand-in for the bus API server: serves the systems, routes and stops of api_data.json,
live buses computed from the clock, arrival estimates computed from those buses, schedule pages,
and takes arrival alerts. Python 3 standard library only.

    python3 stubs/api_server.py PORT      (listens on 127.0.0.1:PORT)
"""
import json
import math
import os
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "api_data.json")))
SEGMENT_SECONDS = 120  # a bus takes this long from one stop of its route to the next
ALERTS = []
ALERTS_LOCK = threading.Lock()


def stops_by_id(abbr):
    return {stop["id"]: stop for stop in DATA["stops"][abbr]}


def route_json(abbr, route, port):
    stops = stops_by_id(abbr)
    out = {key: route[key] for key in ("id", "name", "color", "stops")}
    out["path"] = [[stops[i]["lat"], stops[i]["lng"]] for i in route["stops"]]
    out["schedule_url"] = "http://127.0.0.1:%d/schedule/%s/%d" % (port, abbr, route["id"]) if route["schedule"] else None
    return out


def bus_positions(route, now):
    """Each bus runs round its route's stops; position is in stop-index units, evenly spread."""
    count = len(route["stops"])
    for k in range(route["buses"]):
        yield route["id"] * 100 + k, (now / SEGMENT_SECONDS + k * count / route["buses"]) % count


def buses(abbr, now):
    stops = stops_by_id(abbr)
    out = []
    for route in DATA["routes"][abbr]:
        ids = route["stops"]
        for bus_id, position in bus_positions(route, now):
            index = int(position)
            a, b = stops[ids[index]], stops[ids[(index + 1) % len(ids)]]
            part = position - index
            out.append({"id": bus_id, "route": route["id"],
                        "lat": a["lat"] + (b["lat"] - a["lat"]) * part,
                        "lng": a["lng"] + (b["lng"] - a["lng"]) * part})
    return out


def etas(abbr, stop_id, now):
    out = []
    for route in DATA["routes"][abbr]:
        if stop_id not in route["stops"]:
            continue
        index = route["stops"].index(stop_id)
        for bus_id, position in bus_positions(route, now):
            seconds = ((index - position) % len(route["stops"])) * SEGMENT_SECONDS
            out.append({"route": route["id"], "bus_id": bus_id, "avg": max(1, int(math.ceil(seconds / 60)))})
    return sorted(out, key=lambda eta: eta["avg"])


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, content_type="application/json"):
        data = (json.dumps(body) if content_type == "application/json" else body).encode()
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def system(self, parts):
        if len(parts) >= 3 and parts[0] == "systems" and parts[1] in DATA["routes"]:
            return parts[1]
        return None

    def do_GET(self):
        url = urlparse(self.path)
        parts = [p for p in url.path.split("/") if p]
        port = self.server.server_address[1]
        abbr = self.system(parts)
        now = time.time()
        if parts == ["systems"]:
            return self.send(200, DATA["systems"])
        if abbr and parts[2] == "routes":
            return self.send(200, [route_json(abbr, r, port) for r in DATA["routes"][abbr]])
        if abbr and parts[2] == "stops":
            return self.send(200, DATA["stops"][abbr])
        if abbr and parts[2] == "buses":
            return self.send(200, buses(abbr, now))
        if abbr and parts[2] == "etas":
            stop = parse_qs(url.query).get("stop", [""])[0]
            if not stop.isdigit() or int(stop) not in stops_by_id(abbr):
                return self.send(404, {"error": "unknown stop"})
            return self.send(200, {"etas": {"etas": etas(abbr, int(stop), now)}})
        if abbr and parts[2] == "alerts":
            with ALERTS_LOCK:
                return self.send(200, [a for a in ALERTS if a["system"] == abbr])
        if len(parts) == 3 and parts[0] == "schedule" and parts[1] in DATA["routes"]:
            for route in DATA["routes"][parts[1]]:
                if str(route["id"]) == parts[2] and route["schedule"]:
                    page = "<html><body><h1>%s</h1><p>Every %d minutes between stops.</p></body></html>"
                    return self.send(200, page % (route["name"], SEGMENT_SECONDS // 60), "text/html")
        self.send(404, {"error": "not found"})

    def do_POST(self):
        parts = [p for p in urlparse(self.path).path.split("/") if p]
        abbr = self.system(parts)
        if not abbr or parts[2] != "alerts":
            return self.send(404, {"error": "not found"})
        try:
            alert = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        except ValueError:
            return self.send(400, {"error": "bad json"})
        system = next(s for s in DATA["systems"] if s["abbr"] == abbr)
        route = next((r for r in DATA["routes"][abbr] if r["id"] == alert.get("route")), None)
        minutes = alert.get("minutes")
        if (not system["alerts"] or route is None or alert.get("stop") not in route["stops"]
                or not isinstance(minutes, int) or not 1 <= minutes <= 30):
            return self.send(422, {"error": "alert cannot be set"})
        with ALERTS_LOCK:
            stored = {"id": len(ALERTS) + 1, "system": abbr, "route": route["id"],
                      "stop": alert["stop"], "minutes": minutes}
            ALERTS.append(stored)
        self.send(201, stored)

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
