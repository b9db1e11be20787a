# Stand-in for the app's backend (POST https://<any host>/api/member/<name>), the YouTube Data API
# playlists call and the dashboard's promo page (pr0m0_new.html), written for tests and the start:
# not the real service.
# Usage: python3 server.py CERT KEY   (listens on 127.0.0.1:443)
# State: seed.json (beside this file) loaded at start, then kept and changed in memory only.
import json, os, re, secrets, ssl, sys, threading
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "seed.json"), encoding="utf-8") as f:
    DB = json.load(f)
LOCK = threading.Lock()
TIME_FMT = "%Y-%m-%d %H:%M:%S"  # stored share times, UTC
SIDES = {"kanan": "right", "right": "right", "kiri": "left", "left": "left"}
CROWN_FIELDS = {"_date": "date", "_nama": "crown_name", "_no_hp": "no_hp", "_produk": "produk",
                "_jumlah_cv": "jumlah_cv", "_tanggal_follow_up": "tanggal_follow_up"}


# ---- helpers over the stored data ----
def member(mid):
    return next((m for m in DB["members"] if m["id_synergy"] == mid), None) if mid else None

def crown(cid):
    return next((c for c in DB["crowns"] if str(c["_id"]) == cid), None)

def premium(oid):
    return next((o for o in DB["premium_orders"] if o["orders_id"] == oid), None) if oid else None

def sponsored(mid, side):
    rows = [m for m in DB["members"] if m["sponsor"] == mid and m["side"] == side]
    return sorted(rows, key=lambda m: (m["date"], m["id_synergy"]))

def crown_view(c):
    return {k: v for k, v in c.items() if k != "member"}

def number(text):
    try:
        return float(text)
    except (TypeError, ValueError):
        return 0.0

def plain(x):  # 45.0 -> 45, 12.5 stays
    return int(x) if x == int(x) else x

def is_date(text):
    try:
        datetime.strptime(text, "%Y-%m-%d")
        return True
    except ValueError:
        return False

def next_id(rows, key):
    return max((int(r[key]) for r in rows), default=0) + 1

def now():
    return datetime.now(timezone.utc)

def time_ago(stamp):
    then = datetime.strptime(stamp, TIME_FMT).replace(tzinfo=timezone.utc)
    secs = max(0, int((now() - then).total_seconds()))
    if secs < 60:
        return "baru saja"
    for size, unit in ((86400, "hari"), (3600, "jam"), (60, "menit")):
        if secs >= size:
            return "%d %s yang lalu" % (secs // size, unit)

def add_member(mid, name, email, date, sponsor, side, last_name=""):
    tmp = secrets.token_hex(4)
    DB["members"].append({"id_synergy": mid, "user_id": next_id(DB["members"], "user_id"),
                          "password": tmp, "tmp_pass": tmp, "first_name": name, "last_name": last_name,
                          "email": email, "date": date, "cycle": 0, "sponsor": sponsor,
                          "side": side, "foto": ""})


# ---- one handler per call: takes the form (dict of str), returns the value of "result" ----
def login(p):
    m = member(p.get("member_id"))
    return 1 if m and m["password"] == p.get("password") else 0

def injectEmail(p):
    m, email = member(p.get("member_id")), p.get("email", "").strip()
    if not m or not re.fullmatch(r"[^@\s]+@[^@\s]+\.[^@\s]+", email):
        return 0
    m["email"] = email
    return 1

def getMegaFour(p):
    m = member(p.get("member_id"))
    if not m:
        return 0
    mine = [crown_view(c) for c in DB["crowns"] if c["member"] == m["id_synergy"]]
    # The dashboard has two circles per side, so at most the first two members of each side.
    side = lambda s: [{"cycle": int(x["cycle"]), "id_synergy": x["id_synergy"]}
                      for x in sponsored(m["id_synergy"], s)[:2]]
    return {"mycycle": int(m["cycle"]), "left": side("left"), "right": side("right"),
            "crowns": [len(mine), mine],
            "cv": plain(sum(number(c["_jumlah_cv"]) for c in mine)) if mine else None,
            "foto": m["foto"]}

def addCrown(p):
    if not member(p.get("current_member_id")):
        return 0
    c = {"_id": next_id(DB["crowns"], "_id"), "member": p["current_member_id"]}
    c.update({k: p.get(f, "") for k, f in CROWN_FIELDS.items()})
    DB["crowns"].append(c)
    return 1

def getCrown(p):
    return [crown_view(c) for c in DB["crowns"] if c["member"] == p.get("member_id")]

def getCrowni(p):
    c = crown(p.get("member_id", ""))
    return crown_view(c) if c else 0

def editCrown(p):
    c = crown(p.get("id", ""))
    if not c:
        return 0
    c.update({k: p.get(f, "") for k, f in CROWN_FIELDS.items()})
    return 1

def deleteCrown(p):
    c = crown(p.get("member_id", ""))
    if not c:
        return 0
    DB["crowns"].remove(c)
    return 1

def addSponsor(p):
    new_id, side = p.get("new_member_id", "").strip(), SIDES.get(p.get("left_right", "").lower())
    if not member(p.get("member_id")) or not new_id or member(new_id) or not side \
            or not is_date(p.get("join_date", "")):
        return 0
    add_member(new_id, p.get("nama", ""), p.get("email", ""), p["join_date"], p["member_id"], side)
    return [new_id, p.get("nama", "")]

def getSponsor(p):
    m = member(p.get("new_member_id"))
    if not m:
        return 0
    return [{"_user_id": m["user_id"], "_id_synergy": m["id_synergy"], "_date": m["date"],
             "_tmp_pass": m["tmp_pass"], "_first_name": m["first_name"], "_email": m["email"]},
            {"_left_right": m["side"]}]

def getsSponsor(p):
    return [{"_id_synergy": m["id_synergy"], "_first_name": m["first_name"], "_date": m["date"],
             "_cycle": int(m["cycle"]), "_referal_user_id": m["id_synergy"]}
            for m in sponsored(p.get("member_id"), SIDES.get(p.get("left_right", "").lower()))]

def getsShareContent(p):
    t = p.get("type", "")
    return [{k: s[k] for k in ("_id", "_title", "_content")}
            for s in DB["share_contents"] if not t or s["type"] == t]

def recordShare(p):
    if not member(p.get("member_id")) or not any(str(s["_id"]) == p.get("share_id")
                                                 for s in DB["share_contents"]):
        return 0
    DB["shares"].append({"member": p["member_id"], "caller_id": p.get("caller_id", ""),
                         "caller_name": p.get("caller_name", ""),
                         "caller_number": p.get("caller_number", ""),
                         "share_id": int(p["share_id"]), "time": now().strftime(TIME_FMT)})
    return 1

def getContactPick(p):
    titles = {s["_id"]: s["_title"] for s in DB["share_contents"]}
    rows = [s for s in DB["shares"] if s["member"] == p.get("member_id")]
    rows = sorted(reversed(rows), key=lambda s: s["time"], reverse=True)  # newest first, stable
    return [{"_caller_id": s["caller_id"], "_caller_name": s["caller_name"],
             "_caller_number": s["caller_number"], "_share_title": titles.get(s["share_id"], ""),
             "_time_ago": time_ago(s["time"])} for s in rows]

def businessStats(p):
    mid = p.get("member_id", "")
    if not member(mid):
        return 0
    return {"count_follow_up": len(getSubscriber(p)), "count_new": len(getPremium(p)),
            "count_sent": sum(1 for s in DB["shares"] if s["member"] == mid),
            "aff_link": "https://ecom.example/ref/" + mid}

def getSubscriber(p):
    return [{k: s[k] for k in ("_email", "_date", "_referal_user_id")}
            for s in DB["subscribers"] if s["member"] == p.get("member_id")]

def getPremium(p):
    return [{"_email": o["buyer"]["_email"], "_orders_id": o["orders_id"]}
            for o in DB["premium_orders"] if o["member"] == p.get("member_id") and not o["registered"]]

def getMember(p):
    o = premium(p.get("orders_id"))
    return dict(o["proposed"]) if o else 0

def getMemberByOrder(p):
    o = premium(p.get("orders_id"))
    return dict(o["buyer"]) if o else 0

def daftarkanMember(p):
    o, new_id = premium(p.get("orders_id")), p.get("new_synergy_id", "").strip()
    side = SIDES.get(p.get("new_position", "").strip().lower())
    if not o or o["registered"] or not new_id or member(new_id) or not side \
            or not is_date(p.get("new_date", "")):
        return 0
    b = o["buyer"]
    add_member(new_id, b["_first_name"], b["_email"], p["new_date"], o["member"], side, b["_last_name"])
    o["registered"] = True
    return 1

def faq(p):
    t = p.get("type", "")
    return [{"_question": q["_question"], "_answer": q["_answer"]}
            for q in DB["faq"] if not t or q["type"] == t]

def getBarang(p):
    return [dict(g) for g in DB["goods"]]

def orderBarang(p):
    try:
        qty = json.loads(p.get("qty", ""))
    except ValueError:
        return 0
    if not member(p.get("member_id")) or not isinstance(qty, dict):
        return 0
    goods, lines = {str(g["_id"]): g for g in DB["goods"]}, {}
    for gid, q in qty.items():
        q = str(q).strip()
        if gid in goods and q.isdigit() and int(q) > 0:
            lines[gid] = int(q)
    if not lines:
        return 0
    DB["goods_orders"].append({"member": p["member_id"], "qty": lines, "time": now().strftime(TIME_FMT),
                               "cv": plain(sum(n * number(goods[g]["_cv"]) for g, n in lines.items()))})
    return 1

CALLS = {f.__name__: f for f in (
    login, injectEmail, getMegaFour, addCrown, getCrown, getCrowni, editCrown, deleteCrown,
    addSponsor, getSponsor, getsSponsor, getsShareContent, recordShare, getContactPick,
    businessStats, getSubscriber, getPremium, getMember, getMemberByOrder, daftarkanMember,
    faq, getBarang, orderBarang)}


def playlists(query):
    channel = query.get("channelId", "")
    if not channel:
        return 400, {"error": {"code": 400, "message": "No filter selected. Expected one of: channelId"}}
    try:
        limit = int(query.get("maxResults", "5"))
    except ValueError:
        limit = -1
    if not 0 <= limit <= 50:
        return 400, {"error": {"code": 400, "message": "Invalid value for maxResults"}}
    items = [{"kind": "youtube#playlist", "id": pl["id"], "snippet": {"title": pl["title"]}}
             for pl in DB["playlists"] if pl["channelId"] == channel][:limit]
    return 200, {"kind": "youtube#playlistListResponse", "items": items}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def send(self, status, body, ctype="application/json; charset=utf-8"):
        if not isinstance(body, bytes):
            body = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def read_body(self):
        if "chunked" in self.headers.get("Transfer-Encoding", "").lower():
            data = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                data += self.rfile.read(size)
                self.rfile.readline()
                if size == 0:
                    return data
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def do_POST(self):
        body = self.read_body().decode("utf-8", "replace")
        path = urlsplit(self.path).path
        call = CALLS.get(path[len("/api/member/"):]) if path.startswith("/api/member/") else None
        if not call:
            return self.send(404, {"error": "unknown call " + path})
        form = {k: v[-1] for k, v in parse_qs(body, keep_blank_values=True).items()}
        with LOCK:
            result = call(form)
        self.send(200, {"result": result})

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path == "/youtube/v3/playlists":
            query = {k: v[-1] for k, v in parse_qs(url.query).items()}
            with LOCK:
                return self.send(*playlists(query))
        if url.path == "/pr0m0_new.html":
            with open(os.path.join(HERE, "pr0m0_new.html"), "rb") as f:
                return self.send(200, f.read(), "text/html; charset=utf-8")
        name = url.path[len("/foto/"):] if url.path.startswith("/foto/") else ""
        file = os.path.join(HERE, "foto", name)
        if re.fullmatch(r"[\w.-]+\.png", name) and os.path.isfile(file):
            with open(file, "rb") as f:
                return self.send(200, f.read(), "image/png")
        self.send(404, {"error": "not found " + url.path})


def main():
    if len(sys.argv) != 3:
        sys.exit("usage: python3 server.py CERT KEY")
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(sys.argv[1], sys.argv[2])
    server = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
    server.daemon_threads = True
    # Handshake lazily, in the request's own thread, so one slow client cannot block accept().
    server.socket = ctx.wrap_socket(server.socket, server_side=True, do_handshake_on_connect=False)
    print("stub backend listening on https://127.0.0.1:443", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
