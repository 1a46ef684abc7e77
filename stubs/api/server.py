# Stand-in for the study app's REST API: serves the endpoints declared in
# src/main/java/com/quadelio/study/http/ApiService.java under /app/<name>.
# Problems and seed comments come from problems.json next to this script; users,
# marks, new comments and feedback live in memory only. For tests and local runs.
# Usage: python3 stubs/api/server.py PORT   (listens on 127.0.0.1:PORT)
import json
import math
import os
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

PAGE_SIZE = 10
HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "problems.json"), encoding="utf-8") as f:
    _seed = json.load(f)

PROBLEMS = sorted(_seed["problems"], key=lambda p: int(p["p_sn"]))
BY_SN = {p["p_sn"]: p for p in PROBLEMS}
LOCK = threading.Lock()
USERS = {}      # email -> {"name", "email", "password"}
MARKS = {}      # email -> set of p_sn
COMMENTS = [dict(c) for c in _seed["comments"]]  # insertion order = list order
FEEDBACK = []   # {"email", "feedback", "timestamp"}


def ok(msg="", data=None):
    return {"code": 0, "msg": msg, "data": data}


def refuse(msg):
    return {"code": 1, "msg": msg, "data": None}


def public(p):
    return {k: v for k, v in p.items() if k != "topics"}


def page_of(items, q):
    try:
        page = max(int(q.get("page", "1")), 1)
    except ValueError:
        page = 1
    start = (page - 1) * PAGE_SIZE
    return {"list": items[start:start + PAGE_SIZE], "totalPage": math.ceil(len(items) / PAGE_SIZE)}


def problem_page(q, keep):
    return ok("", page_of([public(p) for p in PROBLEMS if keep(p)], q))


# ---- GET endpoints (query parameters) ----

def get_problem_list(q):
    return problem_page(q, lambda p: True)


def get_level_list(q):
    try:
        level = int(q.get("level", ""))
    except ValueError:
        level = None
    return problem_page(q, lambda p: p["p_level"] == level)


def get_topic_list(q):
    topic = q.get("topic", "")
    return problem_page(q, lambda p: topic in p.get("topics", []))


def get_search_list(q):
    word = q.get("word", "").strip().lower()
    return problem_page(q, lambda p: word in p["p_title"].lower()
                        or word in p["p_title"].replace("-", " ").lower())


def get_marked_list(q):
    with LOCK:
        marked = set(MARKS.get(q.get("email", "").strip(), ()))
    return problem_page(q, lambda p: p["p_sn"] in marked)


# ---- POST endpoints (form fields) ----

def signup(q):
    name, email = q.get("name", "").strip(), q.get("email", "").strip()
    password = q.get("password", "")
    if not name or not email or not password.strip():
        return refuse("Name, email and password are required")
    with LOCK:
        if email in USERS:
            return refuse("This email is already registered")
        USERS[email] = {"name": name, "email": email, "password": password}
    return ok("Sign up success")


def login(q):
    with LOCK:
        user = USERS.get(q.get("email", "").strip())
    if user is None or user["password"] != q.get("password", ""):
        return refuse("Wrong email or password")
    return ok("Login success", {"name": user["name"], "email": user["email"]})


def mark(q):
    email, sn = q.get("email", "").strip(), q.get("p_sn", "").strip()
    if not email:
        return refuse("Please log in first")
    if sn not in BY_SN:
        return refuse("No such problem")
    with LOCK:
        marks = MARKS.setdefault(email, set())
        if sn in marks:
            marks.discard(sn)
            return ok("0")
        marks.add(sn)
        return ok("1")


def mark_status(q):
    with LOCK:
        marked = q.get("p_sn", "").strip() in MARKS.get(q.get("email", "").strip(), ())
    return ok("1" if marked else "0")


def mark_sn_list(q):
    with LOCK:
        sns = sorted(MARKS.get(q.get("email", "").strip(), ()), key=int)
    return ok("", {"list": sns})


def get_discuss(q):
    sn = q.get("p_sn", "").strip()
    with LOCK:
        mine = [(int(c["timestamp"]), i, c) for i, c in enumerate(COMMENTS) if c["p_sn"] == sn]
    mine.sort(key=lambda t: t[:2], reverse=True)  # newest first, later insert first
    return ok("", page_of([dict(c) for _, _, c in mine], q))


def send_discuss(q):
    content, sn = q.get("content", ""), q.get("p_sn", "").strip()
    if not content.strip():
        return refuse("Comment is empty")
    if sn not in BY_SN:
        return refuse("No such problem")
    comment = {"content": content, "name": q.get("name", ""), "p_sn": sn,
               "timestamp": str(int(time.time()))}
    with LOCK:
        COMMENTS.append(comment)
    return ok("Comment sent")


def send_feedback(q):
    text = q.get("feedback", "")
    if not text.strip():
        return refuse("Feedback is empty")
    with LOCK:
        FEEDBACK.append({"email": q.get("email", ""), "feedback": text,
                         "timestamp": str(int(time.time()))})
    return ok("Thanks")


ROUTES = {
    "GET": {f.__name__: f for f in (get_problem_list, get_level_list, get_topic_list,
                                    get_search_list, get_marked_list)},
    "POST": {f.__name__: f for f in (signup, login, mark, mark_status, mark_sn_list,
                                     get_discuss, send_discuss, send_feedback)},
}


class Handler(BaseHTTPRequestHandler):
    def handle_method(self, method):
        url = urlsplit(self.path)
        raw = url.query  # GET: query parameters; POST: form-encoded body
        if method == "POST":
            length = int(self.headers.get("Content-Length") or 0)
            raw = self.rfile.read(length).decode("utf-8", "replace")
        params = {k: v[0] for k, v in parse_qs(raw, keep_blank_values=True).items()}
        name = url.path[len("/app/"):] if url.path.startswith("/app/") else None
        func = ROUTES[method].get(name)
        if func is None:
            self.reply(404, {"code": 404, "msg": "Not found", "data": None})
        else:
            self.reply(200, func(params))

    def do_GET(self):
        self.handle_method("GET")

    def do_POST(self):
        self.handle_method("POST")

    def reply(self, status, obj):
        payload = json.dumps(obj, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8000
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
