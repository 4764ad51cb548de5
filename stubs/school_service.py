#!/usr/bin/env python3
"""Stand-in for the school web service (/schoolweb/classes.asmx), an outside server that can't be had here.
A small working replacement: it answers GetAllExams?session=S and GetAllExamsDetails?session=S&studentid=N
from its own data file, as the real service does: the JSON array inside the XML string element.
An unknown session or student gets []. Usage: python3 stubs/school_service.py PORT DATAFILE"""
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

PREFIX = '/schoolweb/classes.asmx/'


def answer(data, method, query):
    session = data.get(query.get('session', [''])[0], {})
    if method == 'GetAllExams':
        return session.get('exams', [])
    if method == 'GetAllExamsDetails':
        return session.get('marks', {}).get(query.get('studentid', [''])[0], [])
    return None


def handler(data):
    class Handler(BaseHTTPRequestHandler):
        def do_GET(self):
            url = urlsplit(self.path)
            result = answer(data, url.path[len(PREFIX):], parse_qs(url.query)) if url.path.startswith(PREFIX) else None
            if result is None:
                self.send_error(404)
                return
            body = ('<?xml version="1.0" encoding="utf-8"?>\n<string xmlns="http://tempuri.org/">'
                    + json.dumps(result) + '</string>').encode('utf-8')
            self.send_response(200)
            self.send_header('Content-Type', 'text/xml; charset=utf-8')
            self.send_header('Content-Length', str(len(body)))
            self.end_headers()
            self.wfile.write(body)
    return Handler


if __name__ == '__main__':
    with open(sys.argv[2], encoding='utf-8') as f:
        data = json.load(f)
    ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), handler(data)).serve_forever()
