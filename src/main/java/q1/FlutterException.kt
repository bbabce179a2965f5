package q1

class FlutterException(message: String) : RuntimeException(message)
